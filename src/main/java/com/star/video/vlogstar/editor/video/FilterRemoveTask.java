/*
 * Runnable that removes the given filter from the texture renderer's filter group when run.
 */
package com.star.video.vlogstar.editor.video;

import unnamed.VideoFilter;

class FilterRemoveTask implements Runnable {
   final VideoFilter filter;
   final VideoView view;

   FilterRemoveTask(VideoView view, VideoFilter filter) {
      this.view = view;
      this.filter = filter;
   }

   @Override
   public void run() {
      this.view.textureRender.getFilterGroup().remove(this.filter);
   }
}
