/*
 * Runnable that sets the video view's renderer theme when run, without touching the filter group.
 */
package com.star.video.vlogstar.editor.video;

import unnamed.ThemeType;

class VideoThemeTask implements Runnable {
   final ThemeType theme;
   final VideoView view;

   VideoThemeTask(VideoView view, ThemeType theme) {
      this.view = view;
      this.theme = theme;
   }

   @Override
   public void run() {
      this.view.textureRender.setTheme(this.theme);
   }
}
