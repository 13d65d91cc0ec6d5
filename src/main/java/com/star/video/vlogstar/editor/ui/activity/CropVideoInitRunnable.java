/*
 * Runnable that calls updateVideoScale on the activity whenever it is run, for example once it is
 * posted.
 */
package com.star.video.vlogstar.editor.ui.activity;

class CropVideoInitRunnable implements Runnable {

  final CropVideoActivity activity;

  CropVideoInitRunnable(CropVideoActivity cropVideoActivity) {
    activity = cropVideoActivity;
  }

  public void run() {
    activity.updateVideoScale();
  }
}
