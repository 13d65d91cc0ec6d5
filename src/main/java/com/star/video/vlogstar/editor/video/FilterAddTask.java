/*
 * Makes the theme the renderer's current theme and then adds it to the renderer's filter group.
 */
package com.star.video.vlogstar.editor.video;

import unnamed.ThemeType;

class FilterAddTask implements Runnable {
   final ThemeType theme;
   final VideoView view;

   FilterAddTask(VideoView view, ThemeType theme) {
      this.view = view;
      this.theme = theme;
   }

   @Override
   public void run() {
      this.view.textureRender.setTheme(this.theme);
      this.view.textureRender.getFilterGroup().add(this.theme);
   }
}
