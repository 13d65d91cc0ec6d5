/*
 * Passes slider zoom levels to the camera controller, and drops them while there is no controller
 * or the camera is not ready.
 */
package com.star.video.vlogstar.editor.ui.camera;

class ZoomChangeForwarder implements CameraZoomControlView.ZoomLevelChangedListener {

  final CameraActivity activity;

  ZoomChangeForwarder(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onZoomLevelChanged(float zoomLevel) {
    if (activity.cameraController != null && activity.mCameraGlView.isCameraReady()) {
      activity.cameraController.setZoom(zoomLevel);
    }
  }
}
