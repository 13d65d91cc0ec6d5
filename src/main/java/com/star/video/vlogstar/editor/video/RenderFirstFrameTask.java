/*
 * Loads the current clip into the renderer first, then turns on first-frame display for it.
 */
package com.star.video.vlogstar.editor.video;

class RenderFirstFrameTask implements Runnable {
   final VideoView view;

   RenderFirstFrameTask(VideoView view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.renderClip();
      this.view.textureRender.setShowFirstFrame(true);
   }
}
