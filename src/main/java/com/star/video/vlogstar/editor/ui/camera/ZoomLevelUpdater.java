/*
 * Copies zoom levels reported by the preview controller onto the slider, which redraws without
 * calling its listener back.
 */
package com.star.video.vlogstar.editor.ui.camera;

import unnamed.CameraPreviewController;

class ZoomLevelUpdater implements CameraPreviewController.ZoomListener {

  final CameraActivity activity;

  ZoomLevelUpdater(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onZoomLevelUpdated(float zoomLevel) {
    activity.cameraZoomView.setZoomLevel(zoomLevel);
  }
}
