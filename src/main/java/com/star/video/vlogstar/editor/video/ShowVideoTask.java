/*
 * A Runnable holding a fixed flag for VideoView's texture renderer, so each change of the flag
 * needs a new task.
 */
package com.star.video.vlogstar.editor.video;

class ShowVideoTask implements Runnable {

  final VideoView view;
  final boolean enabled;

  ShowVideoTask(VideoView view, boolean enabled) {
    this.view = view;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    // Passes the flag straight to the texture renderer.
    view.textureRender.setShowVideo(enabled);
  }
}
