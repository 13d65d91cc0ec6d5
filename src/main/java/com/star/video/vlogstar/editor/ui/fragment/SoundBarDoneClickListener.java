/*
 * Sends a Done tap to the sound bar fragment's onClickDone; as a ButterKnife debouncing listener,
 * it ignores a quick repeat click.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SoundBarDoneClickListener extends DebouncingOnClickListener {
  final SoundBarFragment_ViewBinding binding;
  final SoundBarFragment fragment;

  SoundBarDoneClickListener(SoundBarFragment_ViewBinding binding, SoundBarFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickDone();
  }
}
