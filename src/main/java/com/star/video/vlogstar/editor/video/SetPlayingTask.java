/*
 * Holds a playing flag and passes it to the view's texture render when the task runs.
 */
package com.star.video.vlogstar.editor.video;

class SetPlayingTask implements Runnable {

  final VideoView view;
  final boolean enabled;

  SetPlayingTask(VideoView view, boolean enabled) {
    this.view = view;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    view.textureRender.setPlaying(enabled);
  }
}
