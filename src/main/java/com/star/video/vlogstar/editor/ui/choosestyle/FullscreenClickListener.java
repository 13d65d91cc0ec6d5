package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import unnamed.hd;

/**
 * Routes the fullscreen button's click to the activity's onFullscreenClicked handler.
 */
class FullscreenClickListener extends hd {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  FullscreenClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onFullscreenClicked();
  }
}
