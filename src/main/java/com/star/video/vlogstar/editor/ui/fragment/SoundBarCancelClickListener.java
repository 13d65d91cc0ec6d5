/*
 * Sends a Cancel tap to the sound bar fragment's onClickCancel; as a ButterKnife debouncing
 * listener, it ignores a quick repeat click.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SoundBarCancelClickListener extends DebouncingOnClickListener {
  final SoundBarFragment_ViewBinding binding;
  final SoundBarFragment fragment;

  SoundBarCancelClickListener(SoundBarFragment_ViewBinding binding, SoundBarFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickCancel();
  }
}
