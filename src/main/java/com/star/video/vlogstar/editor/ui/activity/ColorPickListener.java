/*
 * Turns a picked palette position into the subtitle's text color: it looks up the color for that
 * position, stores it on the subtitle data and then has the settings screen reapply the text
 * color.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import unnamed.OnPickListener;

class ColorPickListener implements OnPickListener {
    final SubtitleSettingsActivity activity;

    ColorPickListener(SubtitleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(View v, int position) {
        // Nothing changes while no subtitle is loaded, so the stored color and the shown color
        // stay in step.
        if (this.activity.subtitleData != null) {
            this.activity.subtitleData.setColor(this.activity.colorsProvider.getColor(position));
            this.activity.applyTextColor();
        }
    }
}
