/*
 * Turns seek bar movement into the settings screen's pending photo duration and refreshes the
 * duration label. Values set by the user are clamped to a minimum of 100.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.widget.SeekBar;

import unnamed.DurationFormatter;
import unnamed.Logger;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    ProgressSeekBarListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the pending value, so a programmatic setProgress just redraws the
        // label from the stored value. A drag to 40 stores and shows 100, while the log below
        // still reports 40.
        if (fromUser) {
            activity.pendingPhotoDuration = progress;
            if (activity.pendingPhotoDuration < 100)
                activity.pendingPhotoDuration = 100;
        }

        Logger.debug("set new photo duration %d", progress);

        activity.mTvDuration.setText(DurationFormatter.format(activity.pendingPhotoDuration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
