/*
 * Replaces the video view's background filter and releases the previous one. The new filter is
 * handed to the texture renderer with the current video size. A setup failure is reported wrapped
 * in VideoFilterInitializationException rather than thrown.
 */
package com.star.video.vlogstar.editor.video;

import com.star.video.vlogstar.editor.exception.VideoFilterInitializationException;

import unnamed.Logger;
import unnamed.VideoFilter;

class BackgroundFilterUpdateTask implements Runnable {
   final VideoFilter filter;
   final VideoView view;

   BackgroundFilterUpdateTask(VideoView view, VideoFilter filter) {
      this.view = view;
      this.filter = filter;
   }

   @Override
   public void run() {
      VideoFilter previousFilter = this.view.backgroundFilter;
      this.view.backgroundFilter = this.filter;
      // The field already points to the new filter before setup, so the new filter stays stored
      // even if setBackgroundFilter fails below.
      if(previousFilter != null) {
         previousFilter.release();
      }

      try {
         this.view.textureRender.setBackgroundFilter(this.filter, this.view.videoWidth, this.view.videoHeight);
      } catch (Exception e) {
         Logger.report(new VideoFilterInitializationException("updateBackgroundFilter error: " + this.filter.getName(), e));
      }

   }
}
