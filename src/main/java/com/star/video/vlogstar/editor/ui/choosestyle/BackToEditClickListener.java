/*
 * Passes a click on its view to the activity's onBackToEditClicked handler.
 * DebouncingOnClickListener drops repeat clicks that come too quickly. The binding is kept but not
 * read here.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackToEditClickListener extends DebouncingOnClickListener {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  BackToEditClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackToEditClicked();
  }
}
