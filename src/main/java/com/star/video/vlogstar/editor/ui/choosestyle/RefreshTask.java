/*
 * Asynchronous job. doWork updates the activity's project and returns true. onResult then
 * refreshes the player so it shows the change.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import unnamed.AsyncJob;

class RefreshTask extends AsyncJob<Boolean> {
  final ChooseStyleActivity activity;

  RefreshTask(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Boolean result) {
    super.onResult(result);
    // The player may have been released while the work ran, so it is checked before the refresh.
    if (activity.playerView != null) {
      activity.playerView.refresh();
    }
  }

  @Override
  public Boolean doWork() throws Exception {
    activity.project.update();
    return true;
  }
}
