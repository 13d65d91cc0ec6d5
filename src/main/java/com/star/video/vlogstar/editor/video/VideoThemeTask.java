package com.star.video.vlogstar.editor.video;

import unnamed.VideoTheme;

/**
 * Queued so the theme change reaches the renderer on the GL thread.
 */
class VideoThemeTask implements Runnable {
   final VideoTheme theme;
   final VideoView view;

   VideoThemeTask(VideoView view, VideoTheme theme) {
      this.view = view;
      this.theme = theme;
   }

   @Override
   public void run() {
      this.view.textureRender.setTheme(this.theme);
   }
}
