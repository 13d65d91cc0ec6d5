/*
 * Sends a Done tap to the fragment's onClickDone; as a ButterKnife debouncing listener, it ignores
 * a second click that arrives before clicks are re-enabled.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PhotoBarDoneClickListener extends DebouncingOnClickListener {
  final PhotoBarFragment_ViewBinding binding;
  final PhotoBarFragment fragment;

  PhotoBarDoneClickListener(PhotoBarFragment_ViewBinding binding, PhotoBarFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickDone();
  }
}
