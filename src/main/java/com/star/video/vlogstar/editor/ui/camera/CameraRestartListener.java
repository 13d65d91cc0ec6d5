/*
 * Completes a camera restart on the CameraActivity it holds. When the preview stops it sets the
 * preview size, unless a recording is kept, and resumes the GL view. When the new preview starts
 * it stores the camera, removes itself as the listener and sets the camera up. If restartRecording
 * is set it resumes the recorder, then enables recording again and reapplies the flash mode.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.hardware.Camera;

import com.star.video.vlogstar.editor.camera.CameraGLView;

/**
 * Used when the camera restarts (startCameraPreview); restartRecording decides whether the active
 * recording continues on the restarted camera.
 */
class CameraRestartListener implements CameraGLView.CameraPreviewListener {

  final CameraActivity activity;
  final boolean restartRecording;

  CameraRestartListener(CameraActivity activity, boolean restartRecording) {
    this.activity = activity;
    this.restartRecording = restartRecording;
  }

  @Override
  public void onPreviewStarted(Camera camera, Camera.CameraInfo cameraInfo) {
    activity.camera = camera;
    // Runs before the listener is removed, so the restart finishes with this listener still
    // registered.
    activity.startCameraPreview(false);
    // Without this, later preview starts would run the restart steps again.
    activity.mCameraGlView.setCameraPreviewListener(null);
    activity.setupCamera(false);
    if (restartRecording) {
      activity.cameraRecorder.onCameraRestarted();
    }
    // The switch has ended here, so the record button can be used again.
    activity.cameraSwitching = false;
    activity.recordButton.setEnabled(true);
    // Flash mode is reapplied to the camera that was just opened.
    activity.applyFlashMode();
  }

  @Override
  public void onPreviewStopped() {

    // Without a recording to keep, the preview size is reset to 1280x720; during recording the
    // current size is kept.
    if (!restartRecording) {
      activity.mCameraGlView.setPreviewSize(1280, 720);
    }
    activity.mCameraGlView.onResume();
  }
}
