/*
 * Seeks the player only when the user lifts a finger from the fullscreen seek bar; progress
 * changes during the drag do nothing.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.widget.SeekBar;

class FullscreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final EditVideoActivity activity;

    FullscreenSeekBarListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.playerView != null) {
            int progress = seekBar.getProgress();
            // The bar's value is passed on as a percentage position, then written back to
            // fullscreenSeekBar before the activity is told the seek has finished.
            activity.playerView.setPositionInPercentage(progress, false);
            activity.fullscreenSeekBar.setProgress(progress);
            activity.onFullscreenSeekFinished();
        }
    }

}
