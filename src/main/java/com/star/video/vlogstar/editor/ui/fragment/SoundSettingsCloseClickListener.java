/*
 * Plain, non-debounced click listener that dismisses the sound settings fragment on every tap of
 * the view it is attached to.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

class SoundSettingsCloseClickListener implements View.OnClickListener {
  final SoundSettingsFragment fragment;

  SoundSettingsCloseClickListener(SoundSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.dismiss();
  }
}
