/*
 * Shows the player view and starts playback, unless the activity is closing or the player is gone.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

class ShowPlayerRunnable implements Runnable {
  final ChooseStyleActivity activity;

  ShowPlayerRunnable(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.isFinishing() && activity.playerView != null) {
      activity.playerView.setVisibility(View.VISIBLE);
      activity.playerView.play();
    }
  }
}
