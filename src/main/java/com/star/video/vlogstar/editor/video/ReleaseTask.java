/*
 * Releases the overlay renderer of the view's texture render when run.
 */
package com.star.video.vlogstar.editor.video;

class ReleaseTask implements Runnable {

  final VideoView view;

  ReleaseTask(VideoView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.textureRender.getOverlayRenderer().release();
  }
}
