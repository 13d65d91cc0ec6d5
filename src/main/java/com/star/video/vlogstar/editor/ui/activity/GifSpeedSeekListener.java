/*
 * Seek-bar listener that applies GIF preview speed changes and updates the speed label.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.widget.SeekBar;

class GifSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

  final GifExportSettingsActivity activity;

  GifSpeedSeekListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags act, so programmatic setProgress calls do not reapply the speed. The label
    // reads the speed back from the player rather than using the raw progress value.
    if (fromUser) {
      activity.applySpeed(progress);
      activity.speedTextView.setText(activity.formatSpeed(activity.gifPreviewPlayer
                                                                  .getPlaybackSpeed()));
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
