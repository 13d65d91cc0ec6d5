/*
 * Tells the view listener that the surface is ready; VideoRenderer posts it only with autoPlay and
 * a listener.
 */
package com.star.video.vlogstar.editor.video;

class SurfaceReadyTask implements Runnable {

  final VideoRenderer renderer;

  SurfaceReadyTask(VideoRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {
    renderer.view.videoViewListener.onSurfaceReady();
  }
}
