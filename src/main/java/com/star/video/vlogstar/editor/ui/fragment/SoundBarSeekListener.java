/*
 * Turns user drags on the volume bar into live volume updates, and ignores progress set from code.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.widget.SeekBar;

class SoundBarSeekListener implements SeekBar.OnSeekBarChangeListener {
  final SoundBarFragment fragment;

  SoundBarSeekListener(SoundBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      // Each drag step enables Done and sends the new volume to the listener with both flags
      // false.
      fragment.doneButton.setEnabled(true);
      fragment.volume = progress;

      fragment.listener.onVolumeChosen(fragment.volume, false, false);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) { }
  @Override public void onStopTrackingTouch(SeekBar seekBar) { }
}
