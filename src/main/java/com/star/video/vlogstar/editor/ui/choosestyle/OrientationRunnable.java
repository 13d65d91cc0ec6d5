/*
 * Lets the device sensor choose the activity's orientation again, in any direction.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.content.pm.ActivityInfo;

class OrientationRunnable implements Runnable {
  final ChooseStyleActivity activity;

  OrientationRunnable(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }
}
