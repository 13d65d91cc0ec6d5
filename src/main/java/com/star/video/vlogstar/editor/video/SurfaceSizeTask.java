/*
 * Carries the surface width and height from onSurfaceChanged to the view listener. VideoRenderer
 * posts it through the view only when a listener is set.
 */
package com.star.video.vlogstar.editor.video;

class SurfaceSizeTask implements Runnable {

  final VideoRenderer renderer;
  final int width;
  final int height;

  SurfaceSizeTask(VideoRenderer renderer, int width, int height) {
    this.renderer = renderer;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    renderer.view.videoViewListener.onSurfaceSizeChanged(width, height);
  }
}
