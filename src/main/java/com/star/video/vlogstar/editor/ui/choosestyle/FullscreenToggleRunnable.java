/*
 * Runs after a fullscreen change. It shows the controls when leaving fullscreen and hides them
 * when entering, then resumes playback.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

class FullscreenToggleRunnable implements Runnable {
  final ChooseStyleActivity activity;
  final boolean fullscreen;

  FullscreenToggleRunnable(ChooseStyleActivity activity, boolean fullscreen) {
    this.activity = activity;
    this.fullscreen = fullscreen;
  }

  @Override
  public void run() {
    // Does nothing if the activity is closing or the player has been cleared before this ran.
    if (!activity.isFinishing() && activity.playerView != null) {
      activity.setControlsVisible(!fullscreen);
      activity.playerView.play();
    }
  }
}
