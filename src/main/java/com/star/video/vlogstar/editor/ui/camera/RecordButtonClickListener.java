/*
 * Handles a tap on the record button only while the camera is ready and the device can record. In
 * photo mode it disables the button and captures a still; in any other mode it toggles video
 * recording.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.View;

import com.star.video.vlogstar.editor.entity.RecordMode;

import unnamed.DeviceUtils;
import unnamed.Logger;

class RecordButtonClickListener implements View.OnClickListener {

  final CameraActivity activity;

  RecordButtonClickListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.mCameraGlView.isCameraReady() && DeviceUtils.canRecord(activity)) {
      Logger.debug("toggleRecordButton: %s", activity.recordMode.name());
      // The button is disabled before capture starts. With the ghost overlay on, the still is a
      // snapshot of the GL view that is delivered to the activity; otherwise the camera takes the
      // picture.
      if (activity.recordMode == RecordMode.PHOTO) {
        activity.recordButton.setEnabled(false);
        if (activity.ghostEnabled) {
          activity.mCameraGlView.takeSnapshot(activity);
        } else {
          activity.takePicture();
        }
      } else {
        activity.toggleRecording();
      }
    }
  }
}
