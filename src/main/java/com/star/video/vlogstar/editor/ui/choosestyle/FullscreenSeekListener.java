/*
 * Seeks the player from the fullscreen seek bar, but only when the finger is lifted, so dragging
 * alone does not move playback.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.widget.SeekBar;

class FullscreenSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ChooseStyleActivity activity;

  FullscreenSeekListener(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // If the player is already gone, the seek is skipped.
    if (activity.playerView != null) {
      int progress = seekBar.getProgress();
      // The bar's progress counts as a percentage of the video. For example, 40 means 40% in.
      activity.playerView.setPositionInPercentage(progress, false);
      activity.fullscreenSeekBar.setProgress(progress);
      // The time labels are updated after the position changes, so they show the new place.
      activity.updateFullscreenTimes();
    }
  }
}
