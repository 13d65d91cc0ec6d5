/*
 * Passes a click on its view to the adjust-filter fragment's onClickDone.
 * DebouncingOnClickListener drops repeat clicks that come too quickly. The binding is stored but
 * not used.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final AdjustVideoFilterFragment_ViewBinding binding;
  final AdjustVideoFilterFragment fragment;

  DoneClickListener(AdjustVideoFilterFragment_ViewBinding binding,
      AdjustVideoFilterFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickDone();
  }
}
