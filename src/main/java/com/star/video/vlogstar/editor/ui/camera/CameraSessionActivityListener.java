/*
 * Session listener that posts ActivityResumeRunnable to the UI thread when the recording limit is
 * reached, finishing the activity; a finished recording needs no action here.
 */
package com.star.video.vlogstar.editor.ui.camera;

import com.star.video.vlogstar.editor.camera.CameraSession;

class CameraSessionActivityListener implements CameraSession.CameraSessionListener {

  final CameraActivity activity;

  CameraSessionActivityListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRecordingLimitReached() {
      activity.runOnUiThread(new ActivityResumeRunnable(this));
  }

  @Override
  public void onRecordingFinished() {
  }
}
