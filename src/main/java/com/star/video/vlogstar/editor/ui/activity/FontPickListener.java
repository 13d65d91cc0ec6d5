/*
 * Applies a picked font position to the subtitle settings screen by setting the edit field's
 * typeface from the font manager and recording the same position on the subtitle data.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import unnamed.OnPickListener;

class FontPickListener implements OnPickListener {
    final SubtitleSettingsActivity activity;

    FontPickListener(SubtitleSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPick(View v, int position) {
        // Picks are ignored while no subtitle is loaded; otherwise the preview typeface and the
        // stored font index change together.
        if (this.activity.subtitleData != null) {
            this.activity.mSubtitleEditText.setTypeface(this.activity.fontManager.getTypeface(position));
            this.activity.subtitleData.setFont(position);
        }
    }
}
