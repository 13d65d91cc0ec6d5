/*
 * Seek bar listener for PlayVideoActivity that seeks only when the user releases the thumb. The
 * progress is applied to the player as a percentage, copied to the activity's fullscreen seek bar,
 * and reported through onSeekFinished. Start and intermediate changes are ignored, and nothing
 * happens without a player view.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.widget.SeekBar;

class FullscreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayVideoActivity activity;

    FullscreenSeekBarListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.playerView != null) {
            int currentPosition = seekBar.getProgress();
            activity.playerView.setPositionInPercentage(currentPosition, false);
            activity.fullscreenSeekBar.setProgress(currentPosition);
            activity.onSeekFinished();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Do nothing
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //Do nothing
    }
}
