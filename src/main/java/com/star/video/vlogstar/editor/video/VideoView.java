/*
 * Shows a video project on an OpenGL ES 2 surface and turns touches into drag, tap, double-tap,
 * scale and rotation callbacks. initialize must come first: it stores the background filter and
 * clip manager, builds the TextureRender and installs VideoRenderer. Most setters and request
 * methods wrap their work in small task objects passed to queueEvent, so renderer state changes on
 * the GL thread in call order. Clip switching marks the view and updates the clip manager on the
 * calling thread, then queues the transition for the GL thread.
 */
package com.star.video.vlogstar.editor.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

import unnamed.ClipManager;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.RotateGestureDetector;
import unnamed.TextureRender;
import unnamed.VideoFilter;
import unnamed.ThemeType;

public class VideoView extends GLSurfaceView implements RotateGestureDetector.OnRotateListener {
   /**
    * -1 means no pointer is tracked; ACTION_DOWN sets it, and ACTION_UP and ACTION_CANCEL clear
    * it.
    */
   private int activePointerId = -1;
   private boolean rotating;
   private int scaleCount;
   private ScaleGestureDetector scaleDetector;
   private boolean switchingClip = false;
   /**
    * volatile makes writes to these flags visible to other threads without locking, which matters
    * because queued tasks run on the GL thread.
    */
   volatile boolean autoPlay;
   ClipSwitcherListener clipSwitcherListener;
   ClipManager clipManager;
   Context context;
   private RotateGestureDetector rotateDetector;
   SurfaceTexture overlayTexture;
   private float downX;
   private float downY;
   private long downTime;
   /**
    * Holds the uptime of the previous ACTION_UP, or 0 right after a double tap, so a third tap
    * cannot chain into another double tap.
    */
   private long lastTapTime;
   private float lastX;
   private float lastY;
   SurfaceTexture surfaceTexture;
   boolean rendering;
   volatile boolean ready;
   volatile boolean invalidate;
   /**
    * Starts true, so shouldRender stays false until autoPlay is set or this flag is cleared.
    */
   volatile boolean showFirstFrame = true;
   Object lock;
   int videoHeight;
   int videoWidth;
   TextureRender textureRender;
   VideoFilter backgroundFilter;
   SubtitleData currentSubtitle;
   VideoViewListener videoViewListener;
   private TouchListener touchListener;

   /**
    * Both constructors create the scale detector and a rotate detector that calls back into
    * onRotate.
    */
   public VideoView(Context context) {
      super(context);
      this.context = context;
      this.scaleDetector = new ScaleGestureDetector(context, new VideoView.ScaleListener());
      this.rotateDetector = new RotateGestureDetector(this);
   }

   public TextureRender getTextureRender() {
      return this.textureRender;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The gesture detectors see every event first, including the events the switch below
      // handles.
      this.rotateDetector.onTouchEvent(event);
      this.scaleDetector.onTouchEvent(event);
      int pointerIndex = 0;
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         this.scaleCount = 0;
         this.downTime = SystemClock.uptimeMillis();
         this.downX = event.getX();
         this.downY = event.getY();
         this.lastX = event.getX();
         this.lastY = event.getY();
         // The first finger becomes the tracked pointer for drag deltas.
         this.activePointerId = event.getPointerId(0);
         if(this.touchListener != null) {
            this.touchListener.onTouchDown(this.lastX, this.lastY);
         }
         break;
      case MotionEvent.ACTION_UP:
         this.activePointerId = -1;
         // A tap is an up within the system tap timeout of the down; only time is checked, so
         // onTap fires even if the finger moved.
         if(SystemClock.uptimeMillis() - this.downTime <= ViewConfiguration.getTapTimeout() && this.touchListener != null) {
            this.touchListener.onTap();
         }

         // For example, with a 300 ms double-tap timeout, ups at 1000 and 1200 fire onDoubleTap
         // and set lastTapTime to -1, which becomes 0 below. A third up at 1400 is then 1400 ms
         // after 0, so it starts a new pair.
         if(SystemClock.uptimeMillis() - this.lastTapTime <= ViewConfiguration.getDoubleTapTimeout() && this.videoViewListener != null) {
            this.lastTapTime = -1L;
            this.videoViewListener.onDoubleTap();
         }

         if(this.touchListener != null) {
            this.touchListener.onTouchUp(this.lastX, this.lastY);
         }

         // Every up records its time, not only short taps, so a long press followed by a quick tap
         // can still count as a double tap.
         long tapTime;
         if(this.lastTapTime >= 0L) {
            tapTime = SystemClock.uptimeMillis();
         } else {
            tapTime = 0L;
         }

         this.lastTapTime = tapTime;
         // Ending the gesture rearms the threshold in onRotate for the next rotation.
         this.rotating = false;
         break;
      case MotionEvent.ACTION_MOVE:
         // Positions come from the tracked pointer, which ACTION_POINTER_UP may hand to another
         // finger.
         int moveIndex = event.findPointerIndex(this.activePointerId);
         float x = event.getX(moveIndex);
         float y = event.getY(moveIndex);
         // Drags are reported only with one finger down. lastX and lastY still follow during
         // multi-touch, so the next one-finger delta does not jump.
         if(event.getPointerCount() < 2 && this.touchListener != null) {
            this.touchListener.onDrag(x - this.lastX, y - this.lastY);
         }

         this.lastX = x;
         this.lastY = y;
         break;
      case MotionEvent.ACTION_CANCEL:
         this.activePointerId = -1;
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
         if(this.touchListener != null) {
            this.touchListener.onMultiTouchStart();
         }
         break;
      case MotionEvent.ACTION_POINTER_UP:
         int actionIndex = event.getActionIndex();
         if(event.getPointerId(actionIndex) == this.activePointerId) {
            // the active pointer went up, continue tracking with the other one
            if(actionIndex == 0) {
               pointerIndex = 1;
            }

            // Resetting the last position to the remaining pointer makes the next move delta start
            // from it rather than from the lifted finger.
            this.lastX = event.getX(pointerIndex);
            this.lastY = event.getY(pointerIndex);
            this.activePointerId = event.getPointerId(pointerIndex);
         }
      }

      return true;
   }

   /**
    * Needs initialize to have set backgroundFilter, clipManager and textureRender. It binds the
    * clip manager's video texture to the renderer's texture id and keeps the SurfaceTexture for
    * later release.
    */
   final void prepareTextures() {
      this.backgroundFilter.init();
      this.clipManager.initVideoTexture(this.textureRender.getVideoTextureId());
      this.surfaceTexture = this.clipManager.getVideoSurfaceTexture();
   }

   /**
    * Fields are nulled after release, so a repeated call such as a second destroy skips them.
    */
   private void releaseTextures() {
      if(this.surfaceTexture != null) {
         this.surfaceTexture.release();
         this.surfaceTexture = null;
      }

      if(this.overlayTexture != null) {
         this.overlayTexture.release();
         this.overlayTexture = null;
      }

   }

   /**
    * A failed database refresh is only reported and the clip is still passed on; a null clip is
    * also handed to setClip as it is, sized to the current view.
    */
   final void renderClip() {
      VideoClip clip = this.clipManager.getCurrentClip();
      if(clip != null) {
         try {
            clip.refresh();
         } catch (SQLException e) {
            Logger.report(e);
         }
      }

      this.textureRender.setClip(clip, this.getWidth(), this.getHeight());
   }

   /**
    * Like the other queueEvent callers here, this returns at once, and the task runs later on the
    * GL thread in the order queued.
    */
   public void requestResume() {
      this.queueEvent(new PlaybackStartTask(this));
   }

   public void requestPause() {
      this.queueEvent(new PlaybackPauseTask(this));
   }

   public void requestClipRender() {
      this.queueEvent(new RenderClipTask(this));
   }

   public void requestFirstFrame() {
      this.queueEvent(new RenderFirstFrameTask(this));
   }

   public void setAutoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
   }

   public void setCurrentSubtitle(SubtitleData subtitle) {
      // The field changes at once on the calling thread, while the renderer gets the subtitle
      // through the queued task.
      this.currentSubtitle = subtitle;
      this.queueEvent(new SubtitleTask(this, subtitle));
   }

   public void setInvalidate(boolean invalidate) {
      this.invalidate = invalidate;
   }

   public void destroy() {
      if(this.textureRender != null) {
         this.textureRender.release();
      }

      this.releaseTextures();
   }

   public void setLock(Object lock) {
      this.lock = lock;
   }

   public void setShowFirstFrame(boolean showFirstFrame) {
      this.showFirstFrame = showFirstFrame;
   }

   public void setShowVideo(boolean showVideo) {
      this.queueEvent(new ShowVideoTask(this, showVideo));
   }

   public void setVideoClipSwitcherListener(ClipSwitcherListener listener) {
      this.clipSwitcherListener = listener;
   }

   public void setVideoTheme(ThemeType theme) {
      this.queueEvent(new VideoThemeTask(this, theme));
   }

   public void setVideoTouchEventListener(TouchListener touchListener) {
      this.touchListener = touchListener;
   }

   public void setVideoViewListener(VideoViewListener listener) {
      this.videoViewListener = listener;
   }

   /**
    * Returns true while auto play is on or first-frame mode is off; for example, autoPlay false
    * with showFirstFrame true gives false.
    */
   public boolean shouldRender() {
      return this.autoPlay || !this.showFirstFrame;
   }

   public void requestStop() {
      this.queueEvent(new ReleaseTask(this));
   }

   public void requestVisibility(boolean visible) {
      this.queueEvent(new VisibilityTask(this, visible));
   }

   public void removeFilter(VideoFilter filter) {
      this.queueEvent(new FilterRemoveTask(this, filter));
   }

   /**
    * Call once before the view is attached. The client version must be set before setRenderer, and
    * GLSurfaceView accepts setRenderer only once.
    */
   public void initialize(VideoFilter filter, ClipManager clipManager, VideoProject project) {
      this.backgroundFilter = filter;
      this.clipManager = clipManager;
      this.textureRender = new TextureRender(this.getContext().getApplicationContext(), project);
      this.setEGLContextClientVersion(2);
      this.setRenderer(new VideoRenderer(this));
   }

   public void requestPlaybackState(boolean playing) {
      this.queueEvent(new SetPlayingTask(this, playing));
   }

   public VideoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.scaleDetector = new ScaleGestureDetector(context, new VideoView.ScaleListener());
      this.rotateDetector = new RotateGestureDetector(this);
   }

   @Override
   public void onRotate(RotateGestureDetector detector) {
      float totalRotation = detector.getTotalRotation();
      // small rotations are ignored until a rotation gesture has started
      if(!this.rotating && totalRotation > -8.0F && totalRotation < 8.0F) {
         this.rotating = false;
         this.rotateDetector.reset();
      } else {
         this.rotating = true;
         float rotation = detector.getRotationDelta();
         if(this.touchListener != null) {
            this.touchListener.onRotation(rotation);
         }
      }

   }

   public void seekTo(long timeMs, boolean exact) {
      this.queueEvent(new VideoSeekTask(this, timeMs, exact));
   }

   public void setBackgroundFilter(VideoFilter filter) {
      this.queueEvent(new BackgroundFilterUpdateTask(this, filter));
   }

   public void addFilter(ThemeType theme) {
      this.queueEvent(new FilterAddTask(this, theme));
   }

   public void setProject(VideoProject project) {
      this.queueEvent(new ProjectSetTask(this, project));
   }

   /**
    * Partly runs on the calling thread: the clip manager is deactivated, and a reset is queued if
    * its current clip differs from currentClip. When flag is false, currentClip becomes current
    * right away; otherwise the current clip is not changed here.
    */
   public void switchClip(VideoClip currentClip, VideoClip nextClip, int timeMs, boolean flag) throws Exception {
      this.switchingClip = true;
      this.clipManager.setActive(false);
      this.refreshIfChanged(this.clipManager.getCurrentClip(), currentClip, true);
      if(!flag) {
         this.clipManager.setCurrentClip(currentClip);
      }
      queueEvent(new ClipTransitionTask(this, flag, currentClip, nextClip, timeMs));
   }

   public void switchToClip(int index, VideoClip clipToPrepare) {
      this.switchingClip = true;
      // Current and next clips are read before moveToNext changes them, so the queued task gets
      // the pair being switched between.
      VideoClip currentClip = this.clipManager.getCurrentClip();
      VideoClip nextClip = this.clipManager.getNextClip();
      if(this.clipManager.moveToNext()) {
         this.queueEvent(new ClipSwitchTask(this, currentClip, nextClip, index));
         if(clipToPrepare != null) {
            try {
               // Preparing runs on the calling thread after the switch is queued; a failure is
               // logged, not thrown.
               this.clipManager.prepareClip(clipToPrepare);
            } catch (Exception e) {
               Logger.log(e);
            }
         }

      }
   }

   void refreshIfChanged(VideoClip previousClip, VideoClip clip, boolean reset) {
      // Does nothing unless rendering is set, a renderer exists and MediaUtils.hasChanged reports
      // a difference. reset false rebuilds textures at once on this thread, and reset true queues
      // ViewRefreshTask.
      if(this.rendering && this.textureRender != null && MediaUtils.hasChanged(previousClip, clip)) {
         if(!reset) {
            this.prepareTextures();
         } else {
            this.requestReset();
         }
      }

   }

   public void requestReset() {
      this.queueEvent(new ViewRefreshTask(this));
   }

   public void switchMediaPlayer(boolean enabled) {
      // Before initialize there is no clip manager, so the request is dropped.
      if(this.clipManager != null) {
         this.queueEvent(new MediaPlayerSwitchTask(this, enabled));
      }
   }


   public interface ClipSwitcherListener {
      void onClipSwitched();
   }

   /**
    * Forwards each step's scale factor, which is the change since the previous event, and counts
    * steps in scaleCount, which ACTION_DOWN resets.
    */
   private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
         float scaleFactor = detector.getScaleFactor();
         ++scaleCount;
         if(touchListener != null) {
            touchListener.onScale(scaleFactor);
         }

         return true;
      }
   }

   /**
    * onDrag receives the movement since the previous move event, not since the down.
    */
   public interface TouchListener {
      void onTap();

      void onRotation(float rotation);

      void onTouchDown(float x, float y);

      void onMultiTouchStart();

      void onScale(float scaleFactor);

      void onDrag(float dx, float dy);

      void onTouchUp(float x, float y);
   }

   /**
    * Only the first four methods must be implemented; the surface callbacks have empty defaults.
    */
   public interface VideoViewListener {
      void onPrepared();

      void onVideoSizeChanged(int width, int height);

      void onDoubleTap();

      void onCompletion();

      default void onSurfaceCreated() {
      }

      default void onSurfaceReady() {
      }

      default void onSurfaceSizeChanged(int width, int height) {
      }
   }
}
