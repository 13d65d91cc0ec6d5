/*
 * Stop-motion session listener: reaching the limit posts StopMoLimitRunnable, and finishing
 * restarts the stop-motion preview and hides the saving progress.
 */
package com.star.video.vlogstar.editor.ui.camera;

import com.star.video.vlogstar.editor.camera.CameraSession;

class RecordingStateListener implements CameraSession.CameraSessionListener {

  final CameraActivity activity;

  RecordingStateListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRecordingLimitReached() {
    activity.runOnUiThread(new StopMoLimitRunnable(this));
  }

  @Override
  public void onRecordingFinished() {
    activity.startStopMotionPreview();
    activity.hideProgress();
  }

}
