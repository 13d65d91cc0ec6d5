/*
 * Connects GLSurfaceView callbacks to VideoView's shared fields. onSurfaceCreated sets up filters,
 * textures and the clip manager's surfaces and picks autoplay or first-frame mode.
 * onSurfaceChanged sets the viewport and sizes. onDrawFrame draws only when the view is
 * invalidated or a new frame has arrived. Listener callbacks are wrapped in tasks and sent with
 * view.post rather than called from these methods.
 */
package com.star.video.vlogstar.editor.video;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.DisplayUtils;
import unnamed.Logger;

class VideoRenderer implements GLSurfaceView.Renderer {

  final VideoView view;

  VideoRenderer(VideoView view) {
    this.view = view;
  }

  @Override
  public void onDrawFrame(GL10 gl10) {
    // Updating video texture only when invalidated or a new frame is available
    if (view.invalidate || view.clipManager.hasNewFrame()) {

      // In first-frame mode the view is marked ready. Until the clip manager is ready it returns
      // without drawing and stays in this mode, so the next frame tries again. Once ready, the
      // player is paused, the mode ends and the view is invalidated so the frame is drawn.
      if (view.showFirstFrame) {
        try {
          Logger.d("media player pause");
          view.ready = true;
          // if clip has been loaded
          if (!view.clipManager.isReady()) {
            return;
          }
          // immediately for showing first frame
          view.clipManager.pauseMediaPlayer();
        } catch (Exception e) {
          Logger.e(e);
        }

        view.showFirstFrame = false;
        view.invalidate = true;
      }

      view.surfaceTexture.updateTexImage();
      view.textureRender.drawFrame(view.surfaceTexture, view.overlayTexture,
              view.clipManager.getCurrentClip());

      if (view.overlayTexture != null) {
        view.overlayTexture.updateTexImage();
      }
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    Logger.d("gl surface changed %d x %d", width, height);

    // The view keeps the GL surface size as its video size.
    view.videoWidth = width;
    view.videoHeight = height;
    gl.glViewport(0, 0, width, height);
    view.backgroundFilter.setSize(width, height, 0);
    view.textureRender.setSurfaceSize(width, height);
    view.renderClip();
    view.textureRender.onSurfaceChanged(gl, width, height);

    if (view.videoViewListener != null) {
      view.post(new SurfaceSizeTask(this, width, height));
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
    // With autoPlay true, drawing starts at once (invalidate true). With autoPlay false,
    // first-frame mode is used and the player is muted.
    view.showFirstFrame = !view.autoPlay;
    view.invalidate = view.autoPlay;
    view.rendering = DisplayUtils.isRenderingEnabled();

    // init background texture
    view.backgroundFilter.init(view.context);
    view.textureRender.setBackgroundFilter(view.backgroundFilter);
    view.textureRender.initTextures();
    // initialising first view preparation
    view.textureRender.prepare();

    // Applies the view's current subtitle again once the texture render has been prepared.
    view.setCurrentSubtitle(view.currentSubtitle);

    // The video texture must exist before surfaceTexture is read, because onDrawFrame updates it
    // on every drawn frame.
    view.clipManager.initVideoTexture(view.textureRender.getVideoTextureId());
    view.surfaceTexture = view.clipManager.getVideoSurfaceTexture();
    if (view.clipManager != null) {
      if (view.clipManager.getCurrentClip() != null) {
        view.textureRender.setRotation(-view.clipManager.getCurrentClip().getRotateAngle());
      }
    }

    if (view.showFirstFrame) {
      // prepare for showing first frame
      view.clipManager.setMuted(true);
      Logger.d("mute audio for media player");
    }

    view.clipManager.initOverlayTexture(view.textureRender.getOverlayTextureId());

    // The overlay surface is fetched only when the view already holds an overlay texture.
    if (view.overlayTexture != null) {
      view.overlayTexture = view.clipManager.getOverlaySurfaceTexture();
    }

    if (view.videoViewListener != null) {
      view.post(new SurfaceCreatedTask(this));
    }

    // Playback starts in both modes; in first-frame mode onDrawFrame pauses it once the first
    // frame is ready.
    view.clipManager.startPlayback();

    if (view.autoPlay && view.videoViewListener != null) {
      view.post(new SurfaceReadyTask(this));
    }
  }
}
