/*
 * Calls prepareTextures on the view when run.
 */
package com.star.video.vlogstar.editor.video;

class ViewRefreshTask implements Runnable {

  final VideoView view;

  ViewRefreshTask(VideoView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.prepareTextures();
  }
}
