/*
 * Moves the view's clip manager on to the next clip under the view lock. It may release the old
 * clip, then makes the next clip current, seeks, renders and draws one frame. Errors in either
 * stage are logged and do not stop the listener callback.
 */
package com.star.video.vlogstar.editor.video;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;

class ClipTransitionTask implements Runnable {

  final VideoView view;
  /**
   * When true, the old clip is released before the switch and playback is started after drawing.
   */
  final boolean flag;
  final VideoClip clip;
  final VideoClip nextClip;
  final int position;

  ClipTransitionTask(VideoView view, boolean flag, VideoClip clip,
                     VideoClip nextClip, int position) {
    this.view = view;
    this.flag = flag;
    this.clip = clip;
    this.nextClip = nextClip;
    this.position = position;
  }

  @Override
  public void run() {
    synchronized (view.lock) {
      try {
        if (flag) {
          // release the previous clip
          view.clipManager.releaseClip(clip);
        }

        // With a null next clip, the current clip is kept and only the seek and render happen.
        if (nextClip != null) {
          //  using next clip as current clip
          view.clipManager.setCurrentClip(nextClip);
        }

        view.clipManager.setActive(true);
        view.clipManager.seekTo(position);

        view.renderClip();

      } catch (Exception e) {
        Logger.e(e);
      }

      if (view.surfaceTexture != null) {
        try {
          view.surfaceTexture.updateTexImage();
          // Rotation and drawing use the clip passed in, even after nextClip has become current.
          view.textureRender.setRotation(-clip.getRotateAngle());
          view.textureRender.drawFrame(view.surfaceTexture, view.overlayTexture, clip);
        } catch (Exception e) {
          Logger.e(e);
        }
      }

      if (flag) {
        view.clipManager.startPlayback();
      }

      if (view.clipSwitcherListener != null) {
        view.clipSwitcherListener.onClipSwitched();
      }
    }
  }
}
