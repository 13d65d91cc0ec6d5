/*
 * Pauses the view's subtitle renderer when run; if the texture render has no subtitle renderer, it
 * does nothing.
 */
package com.star.video.vlogstar.editor.video;

class PlaybackPauseTask implements Runnable {

  final VideoView view;

  PlaybackPauseTask(VideoView view) {
    this.view = view;
  }

  @Override
  public void run() {
    if (view.textureRender.getSubtitleRenderer() != null) {
      view.textureRender.getSubtitleRenderer().pause();
    }
  }
}
