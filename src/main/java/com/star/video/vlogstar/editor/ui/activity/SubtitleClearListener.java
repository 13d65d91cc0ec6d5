/*
 * Empties the subtitle settings screen's text field on click, with no check for loaded subtitle
 * data.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

class SubtitleClearListener implements View.OnClickListener {
    final SubtitleSettingsActivity activity;

    SubtitleClearListener(SubtitleSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.mSubtitleEditText.setText("");
    }
}
