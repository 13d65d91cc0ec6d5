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
  final ProjectSettings.Orientation orientation;

  CropVideoShowRunnable(CropVideoActivity activity, boolean animated,
      ProjectSettings.Orientation orientation) {
    this.activity = activity;
    this.animated = animated;
    this.orientation = orientation;
  }

  public void run() {
    activity.layoutCropView(animated, orientation);
    // Only the non-animated path shows the crop view here, right after layout.
    if (!animated) {
      activity.mCropView.setVisibility(View.VISIBLE);
    }
  }
}
