package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import unnamed.ProjectSettings;

/**
 * Deferred crop-view layout that carries the animation flag and orientation through to
 * layoutCropView.
 */
class CropVideoShowRunnable implements Runnable {

  final CropVideoActivity activity;
  final boolean animated;
  final ProjectSettings.Orientation callback;

  CropVideoShowRunnable(CropVideoActivity activity, boolean animated,
      ProjectSettings.Orientation callback) {
    this.activity = activity;
    this.animated = animated;
    this.callback = callback;
  }

  public void run() {
    activity.layoutCropView(animated, callback);
    // Only the non-animated path shows the crop view here, right after layout.
    if (!animated) {
      activity.mCropView.setVisibility(View.VISIBLE);
    }
  }
}
