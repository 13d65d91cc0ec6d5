/*
 * Passes a click on its view to the activity's onShareClicked handler. DebouncingOnClickListener
 * drops repeat clicks that come too quickly. The binding is kept but not used.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  ShareClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onShareClicked();
  }
}
