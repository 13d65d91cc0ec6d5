package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.hd;

/**
 * Routes the back-to-edit button's click to the activity's onBackToEditClicked handler.
 */
class BackToEditClickListener extends hd {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  BackToEditClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onBackToEditClicked();
  }
}
