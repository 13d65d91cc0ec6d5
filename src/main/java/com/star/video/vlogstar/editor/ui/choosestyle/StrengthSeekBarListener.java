/*
 * Sends user drags on the strength bar to the fragment. It stores the value, shows it as text and
 * sends it to the callback as a fraction.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.widget.SeekBar;

class StrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final AdjustVideoFilterFragment fragment;

  StrengthSeekBarListener(AdjustVideoFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Changes made in code are ignored, so setting the bar by code does not send them back to the
    // callback.
    if (fromUser) {
      fragment.progress = progress;
      fragment.strengthTextView.setText(String.valueOf(fragment.progress));

      if (fragment.callback != null) {
        // The bar's integer becomes a fraction of 100. For example, 75 becomes 0.75f.
        fragment.callback.onStrengthChanged((float) fragment.progress / 100f);
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
