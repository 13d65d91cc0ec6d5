package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.hd;

/**
 * Routes the done button's click on the filter adjust screen to the fragment.
 */
class DoneClickListener extends hd {
  final AdjustVideoFilterFragment_ViewBinding binding;
  final AdjustVideoFilterFragment fragment;

  DoneClickListener(AdjustVideoFilterFragment_ViewBinding binding,
      AdjustVideoFilterFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.onClickDone();
  }
}
