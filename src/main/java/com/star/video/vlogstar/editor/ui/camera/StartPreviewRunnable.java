/*
 * Marks the recording done, then restarts the camera preview. A runtime exception from
 * startPreview is logged and not thrown.
 */
package com.star.video.vlogstar.editor.ui.camera;

import unnamed.Logger;

class StartPreviewRunnable implements Runnable {

  final CameraActivity activity;

  StartPreviewRunnable(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.markRecordingDone();
    try {
      activity.camera.startPreview();
    } catch (RuntimeException e) {
      Logger.logException(e);
    }
  }
}
