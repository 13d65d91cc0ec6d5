/*
 * Runnable that makes the video view load its current clip into the renderer.
 */
package com.star.video.vlogstar.editor.video;

class RenderClipTask implements Runnable {
   final VideoView view;

   RenderClipTask(VideoView view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.renderClip();
   }
}
