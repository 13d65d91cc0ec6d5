/*
 * Gives touches on the mode picker to the camera controller first, and lets the picker scroll only
 * when the controller declines and nothing is recording.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.MotionEvent;
import android.view.View;

class ModePickerTouchListener implements View.OnTouchListener {

  final CameraActivity activity;

  ModePickerTouchListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // This branch covers no controller, a camera that is not ready, or handleTouch returning
    // false. The touch is consumed in every case.
    if (activity.cameraController == null
        || !activity.mCameraGlView.isCameraReady()
        || !activity.cameraController.handleTouch(event, activity.cameraRecorder.isRecording())) {
      if (activity.cameraRecorder != null && activity.cameraRecorder.isRecording() == false) {
        activity.mModePicker.onTouchEvent(event);
      }
      return true;
    }
    return true;
  }
}
