/*
 * Finishes the camera activity with its recordings; it is posted to the UI thread when the
 * session's recording limit is reached.
 */
package com.star.video.vlogstar.editor.ui.camera;

class ActivityResumeRunnable implements Runnable {

  final CameraSessionActivityListener owner;

  ActivityResumeRunnable(CameraSessionActivityListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.finishWithRecordings();
  }
}
