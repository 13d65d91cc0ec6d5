/*
 * Pushes the playback position in seconds to the listener and reposts itself every 100 ms until
 * the listener becomes null.
 */
package com.star.video.vlogstar.editor.ui.fragment;

class MoviePlayerProgressTask implements Runnable {
  final MoviePlayerFragment fragment;

  MoviePlayerProgressTask(MoviePlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.listener != null) {
      // Integer division truncates, so 2750 ms reports 2.
      fragment.listener.onProgress((int) fragment.player.getCurrentPosition() / 1000);
      fragment.handler.postDelayed(this, 100);
    }
  }
}
