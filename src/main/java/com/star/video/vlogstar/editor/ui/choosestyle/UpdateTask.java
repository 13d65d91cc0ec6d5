/*
 * Asynchronous job. It updates the activity's project and then refreshes the player with the
 * result.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import unnamed.AsyncJob;

class UpdateTask extends AsyncJob<Boolean> {
  final ChooseStyleActivity activity;

  UpdateTask(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override public void onResult(Boolean result) {
    super.onResult(result);
    // The player is refreshed without a null check, so the player must still exist when the result
    // arrives.
    activity.playerView.refresh();
  }

  @Override public Boolean doWork() throws Exception {
    activity.project.update();
    return true;
  }
}
