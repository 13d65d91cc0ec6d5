/*
 * Hands the player's current video width, height and rotation to applyVideoChange, so the layout
 * is rebuilt from the size the player now reports.
 */
package com.star.video.vlogstar.editor.ui.fragment;

class MoviePlayerLayoutTask implements Runnable {
  final MoviePlayerFragment fragment;

  MoviePlayerLayoutTask(MoviePlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.applyVideoChange(fragment.player.getVideoWidth(), fragment.player.getVideoHeight(),
        fragment.player.getVideoRotation());
  }
}
