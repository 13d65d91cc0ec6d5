/*
 * Sends a tap on the tracks button to the fragment's onClickTracks; as a ButterKnife debouncing
 * listener, it ignores a quick repeat click.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SoundSettingsTracksClickListener extends DebouncingOnClickListener {
  final SoundSettingsFragment_ViewBinding binding;
  final SoundSettingsFragment fragment;

  SoundSettingsTracksClickListener(SoundSettingsFragment_ViewBinding binding, SoundSettingsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickTracks();
  }
}
