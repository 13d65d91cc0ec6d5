/*
 * Wraps the fragment's startPlayback call in a Runnable so it can be queued and run later.
 */
package com.star.video.vlogstar.editor.ui.fragment;

class MoviePlayerStartTask implements Runnable {
  final MoviePlayerFragment fragment;

  MoviePlayerStartTask(MoviePlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.startPlayback();
  }
}
