package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.hd;

/**
 * Routes the date button's click to the activity's onDateButtonClicked handler.
 */
class DateButtonClickListener extends hd {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  DateButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onDateButtonClicked();
  }
}
