/*
 * Recorder callbacks. A start updates the chronometer speed. A failure shows the error text, if
 * any, and re-enables the controls. A stop hands the file path to RecordingStopRunnable.
 */
package com.star.video.vlogstar.editor.ui.camera;

import com.star.video.vlogstar.editor.camera.VideoRecorder;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.Logger;

class RecordingEventListener implements VideoRecorder.RecordingListener {

  final CameraActivity activity;

  RecordingEventListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRecordingStarted() {
    Logger.log("Start Recording");
    activity.updateChronometerSpeed();
  }

  @Override
  public void onRecordingFailed(String error) {
    if (error != null) {
      DialogHelper.showLongToast(activity, error);
    }
    activity.enableControlsAfterRecording();
  }

  @Override
  public void onRecordingStopped(String path) {
    Logger.log("Stop Recording");
    // Only the stop callback is moved onto the UI thread; the other two act on the activity from
    // whatever thread calls them.
    activity.runOnUiThread(new RecordingStopRunnable(this, path));
  }
}
