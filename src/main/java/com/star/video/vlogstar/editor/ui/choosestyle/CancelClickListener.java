package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.hd;

/**
 * Routes the cancel button's click on the filter adjust screen to the fragment.
 */
class CancelClickListener extends hd {
  final AdjustVideoFilterFragment_ViewBinding binding;
  final AdjustVideoFilterFragment fragment;

  CancelClickListener(AdjustVideoFilterFragment_ViewBinding binding,
      AdjustVideoFilterFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.onClickCancel();
  }
}
