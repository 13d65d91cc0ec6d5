package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Forwards a click on the back button to the activity's handler. The clicked view is ignored.
 */
class BackButtonClickListener extends AbstractClickListener {
  final EditVideoActivity_ViewBinding binding;

  final EditVideoActivity activity;

  BackButtonClickListener(EditVideoActivity_ViewBinding binding, EditVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onBackButtonClicked();
  }
}
