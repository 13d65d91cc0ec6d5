package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import unnamed.ProjectSettings;

/**
 * Deferred crop-view layout that carries useCropVideo and the orientation through to
 * layoutCropView.
 */
class CropVideoShowRunnable implements Runnable {

  final CropVideoActivity activity;
  final boolean useCropVideo;
  final ProjectSettings.Orientation orientation;

  CropVideoShowRunnable(CropVideoActivity activity, boolean useCropVideo,
      ProjectSettings.Orientation orientation) {
    this.activity = activity;
    this.useCropVideo = useCropVideo;
    this.orientation = orientation;
  }

  public void run() {
    activity.layoutCropView(useCropVideo, orientation);
    // Only without the crop video is the crop view shown here, right after layout.
    if (!useCropVideo) {
      activity.mCropView.setVisibility(View.VISIBLE);
    }
  }
}
