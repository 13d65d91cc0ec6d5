/*
 * Tracks the photo duration seek bar: each user drag enables Done, stores a duration of at least
 * 100 and updates the label, and releasing the bar reports the duration only in apply-to-all mode.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.widget.SeekBar;

import unnamed.DurationFormatter;

class PhotoBarSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PhotoBarFragment fragment;

  PhotoBarSeekListener(PhotoBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress set from code (fromUser false) changes nothing here.
    if (fromUser) {
      if (!fragment.doneButton.isEnabled()) fragment.doneButton.setEnabled(true);
      fragment.displayedDuration = progress;
      // The stored value is floored at 100, but the label formats the raw progress, so progress 40
      // stores 100 while the text is formatted from 40.
      if (fragment.displayedDuration < 100) fragment.displayedDuration = 100;
      fragment.mDurationText.setText(DurationFormatter.format(progress));
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) { }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Without applyToAll, releasing the bar sends nothing; the stored value waits for the Done
    // handling.
    if (fragment.applyToAll) fragment.listener.onDurationChosen(fragment.displayedDuration, fragment.applyToAll);
  }
}
