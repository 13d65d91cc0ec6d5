/*
 * Hold-to-record: a press starts recording if the recorder allows it, and lifting stops it if one
 * is running.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.MotionEvent;
import android.view.View;

import unnamed.DeviceUtils;

class RecordButtonTouchListener implements View.OnTouchListener {

  final CameraActivity activity;

  RecordButtonTouchListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (activity.mCameraGlView.isCameraReady() && DeviceUtils.canRecord(activity)) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (activity.cameraRecorder.canStartRecording()) {
          activity.startRecording();
        }
        // The press is consumed even when recording cannot start.
        return true;
      }
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (activity.cameraRecorder.isRecording()) {
          activity.stopRecording();
        }
        return true;
      }
    }
    // Any other action, or a camera that is not ready, returns false, so the button's own touch
    // handling still runs.
    return false;
  }
}
