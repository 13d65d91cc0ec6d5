/*
 * Turns the overlay texture on or off. Enabling initialises it on the render's overlay texture id
 * and keeps the resulting SurfaceTexture in the view; disabling releases it and clears the view's
 * field.
 */
package com.star.video.vlogstar.editor.video;

class MediaPlayerSwitchTask implements Runnable {

  final VideoView view;
  final boolean enabled;

  MediaPlayerSwitchTask(VideoView view, boolean enabled) {
    this.view = view;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    if (enabled) {
      view.clipManager.initOverlayTexture(view.textureRender.getOverlayTextureId());
      view.overlayTexture = view.clipManager.getOverlaySurfaceTexture();
    } else {
      view.clipManager.releaseOverlayTexture();
      view.overlayTexture = null;
    }
  }
}
