/*
 * Handles the keyboard action on the subtitle text field by passing its text to the activity's
 * saveText, whose result tells the framework whether the action was consumed.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SubtitleEditorActionListener implements TextView.OnEditorActionListener {

    final SubtitleSettingsActivity activity;

    SubtitleEditorActionListener(SubtitleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // With no subtitle loaded it returns false, which leaves the action to the default
        // handling.
        if (this.activity.subtitleData != null) {
            return this.activity.saveText(v.getText().toString());
        }
        return false;
    }
}
