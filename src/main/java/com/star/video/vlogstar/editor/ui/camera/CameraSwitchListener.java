package com.star.video.vlogstar.editor.ui.camera;

import android.hardware.Camera;
import android.view.View;

import com.star.video.vlogstar.editor.camera.CameraGLView;
import com.star.video.vlogstar.editor.entity.RecordMode;

import java.util.List;

/**
 * Preview listener for a camera switch: opens the next camera and refreshes the flashlight toggle
 * for it.
 */
class CameraSwitchListener implements CameraGLView.CameraPreviewListener {

  final CameraActivity activity;

  CameraSwitchListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPreviewStarted(Camera camera, Camera.CameraInfo info) {
    activity.camera = camera;
    // The newly opened camera's torch is off.
    activity.flashlightOn = false;
    activity.startCameraPreview(true);
    activity.mCameraGlView.setCameraPreviewListener(null);
    // a new camera starts at the widest view
    activity.setupCamera(true);
    // Only a stop-motion recording is resumed on the restarted camera.
    if (activity.recordMode == RecordMode.STOP_MO) {
      activity.cameraRecorder.onCameraRestarted();
    }
    // The switch ends only once the new preview is running.
    activity.cameraSwitching = false;
    if (activity.camera != null) {
      List<String> flashModes = activity.camera.getParameters().getSupportedFlashModes();
      if (activity.flashlightImageView != null) {
        // Shown as off for the newly opened camera.
        activity.flashlightImageView.setActivated(false);
        // INVISIBLE rather than GONE keeps the layout unchanged; a null flash mode list counts as
        // no torch.
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
          activity.flashlightImageView.setVisibility(View.VISIBLE);
        } else {
          activity.flashlightImageView.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  @Override
  public void onPreviewStopped() {
    activity.mCameraGlView.switchToNextCamera();
    activity.mCameraGlView.onResume();
  }
}
