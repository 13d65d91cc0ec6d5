package com.star.video.vlogstar.editor.ui.camera;

import android.hardware.Camera;

import com.star.video.vlogstar.editor.camera.CameraGLView;

import unnamed.Logger;

/**
 * One-shot listener for the first preview start: stores the camera, reports its id and lays out
 * the square preview.
 */
class CameraOpenPreviewListener implements CameraGLView.CameraPreviewListener {

  final CameraActivity activity;

  CameraOpenPreviewListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPreviewStarted(Camera camera, Camera.CameraInfo info) {
    activity.camera = camera;
    activity.startCameraPreview(false);
    // Detaching itself means the camera id is reported only once, not on later preview starts.
    activity.mCameraGlView.setCameraPreviewListener(null);
    Logger.debug("startSquarePreview");
    activity.reportCameraOnce();
    activity.updateSquareLayout();
  }

  @Override
  public void onPreviewStopped() {
    Logger.debug("onPreviewStopped");
  }
}
