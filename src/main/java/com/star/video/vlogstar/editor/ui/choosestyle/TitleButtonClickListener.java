package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Routes a click on the bound view to ChooseStyleActivity.onTitleButtonClicked. The clicked view
 * is not passed on.
 */
class TitleButtonClickListener extends AbstractClickListener {
  final ChooseStyleActivity activity;
  final ChooseStyleActivity_ViewBinding binding;

  TitleButtonClickListener(ChooseStyleActivity_ViewBinding chooseStyleActivity_ViewBinding, ChooseStyleActivity chooseStyleActivity) {
    this.binding = chooseStyleActivity_ViewBinding;
    this.activity = chooseStyleActivity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onTitleButtonClicked();
  }
}
