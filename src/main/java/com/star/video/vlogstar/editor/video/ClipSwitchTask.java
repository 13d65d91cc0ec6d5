/*
 * Switches the view to a clip and starts it at a position. It first refreshes the view's clip
 * pair, then, under the view lock, sets the rotation, renders, seeks, draws one frame and restarts
 * playback. It stops early if there is no surface texture or no current clip.
 */
package com.star.video.vlogstar.editor.video;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;

class ClipSwitchTask implements Runnable {

  final VideoView view;
  final VideoClip clip;
  final VideoClip nextClip;
  final int position;

  ClipSwitchTask(VideoView view, VideoClip clip, VideoClip nextClip, int position) {
    this.view = view;
    this.clip = clip;
    this.nextClip = nextClip;
    this.position = position;
  }

  @Override
  public void run() {
    // Without a surface texture there is nothing to update or draw into.
    if (view.surfaceTexture == null) {
      return;
    }

    view.refreshIfChanged(clip, nextClip, false);

    synchronized (view.lock) {

      long now = System.currentTimeMillis();

      VideoClip currentClip = view.clipManager.getCurrentClip();
      if (currentClip == null) {
        return;
      }

      view.textureRender.setRotation(-currentClip.getRotateAngle());

      // A non-transition clip gets an extra render and texture update before the seek. Texture
      // update errors are logged and the switch continues.
      if (!currentClip.isTransition()) {
        view.renderClip();
        try {
          view.surfaceTexture.updateTexImage();
        } catch (Exception e) {
          Logger.e(e);
        }
      }

      view.renderClip();
      view.clipManager.seekTo(position);

      try {
        view.textureRender.drawFrame(view.surfaceTexture,
                view.overlayTexture, currentClip);
      } catch(Exception e) {
        Logger.e(e);
      }

      // Playback restarts even if drawing the frame failed, since that error is only logged.
      view.clipManager.startPlayback();

      Logger.d("Clip switching delay: %d", System.currentTimeMillis() - now);
    }
  }
}
