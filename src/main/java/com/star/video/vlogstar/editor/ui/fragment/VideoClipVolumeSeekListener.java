package com.star.video.vlogstar.editor.ui.fragment;

import android.widget.SeekBar;

class VideoClipVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
  final VideoClipVolumeFragment fragment;

  VideoClipVolumeSeekListener(VideoClipVolumeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // User drags enable Done once and preview each value with apply false. Only onClickDone
    // sends true.
    fragment.currentVolume = progress;
    if (fromUser) {
      if (!fragment.doneButton.isEnabled())
        fragment.doneButton.setEnabled(true);

      fragment.listener.onVolumeSelected(fragment.currentVolume, false);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) { }
  @Override public void onStopTrackingTouch(SeekBar seekBar) { }
}
