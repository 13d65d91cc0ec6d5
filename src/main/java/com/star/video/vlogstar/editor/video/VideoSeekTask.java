/*
 * Runnable that seeks the texture renderer to a time in milliseconds, passing exact through to
 * choose the seek mode.
 */
package com.star.video.vlogstar.editor.video;

class VideoSeekTask implements Runnable {
   final boolean exact;
   final VideoView view;
   final long timeMs;

   VideoSeekTask(VideoView view, long timeMs, boolean exact) {
      this.view = view;
      this.timeMs = timeMs;
      this.exact = exact;
   }

   @Override
   public void run() {
      this.view.textureRender.seekTo(this.timeMs, this.exact);
   }
}
