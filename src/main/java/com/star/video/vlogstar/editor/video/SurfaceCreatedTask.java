/*
 * Tells the view listener that the surface was created; VideoRenderer posts it only when a
 * listener is set.
 */
package com.star.video.vlogstar.editor.video;

class SurfaceCreatedTask implements Runnable {

  final VideoRenderer renderer;

  SurfaceCreatedTask(VideoRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {
    renderer.view.videoViewListener.onSurfaceCreated();
  }
}
