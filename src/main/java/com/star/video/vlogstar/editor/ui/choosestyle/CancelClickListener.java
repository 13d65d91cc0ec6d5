/*
 * Passes a click on its view to the adjust-filter fragment's onClickCancel.
 * DebouncingOnClickListener drops repeat clicks that come too quickly. The stored binding is not
 * read here.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final AdjustVideoFilterFragment_ViewBinding binding;
  final AdjustVideoFilterFragment fragment;

  CancelClickListener(AdjustVideoFilterFragment_ViewBinding binding,
      AdjustVideoFilterFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickCancel();
  }
}
