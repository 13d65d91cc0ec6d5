/*
 * Starts the view's subtitle renderer when run; if the texture render has no subtitle renderer, it
 * does nothing.
 */
package com.star.video.vlogstar.editor.video;

class PlaybackStartTask implements Runnable {

  final VideoView view;

  PlaybackStartTask(VideoView view) {
    this.view = view;
  }

  @Override
  public void run() {
    if (view.textureRender.getSubtitleRenderer() != null) {
      view.textureRender.getSubtitleRenderer().start();
    }
  }
}
