/*
 * Holds one subtitle and sets it on the texture render's subtitle renderer when run. If there is
 * no subtitle renderer at that moment, the subtitle is not applied.
 */
package com.star.video.vlogstar.editor.video;

import com.star.video.vlogstar.editor.entity.SubtitleData;

class SubtitleTask implements Runnable {

  final VideoView view;
  final SubtitleData subtitle;

  SubtitleTask(VideoView view, SubtitleData subtitle) {
    this.view = view;
    this.subtitle = subtitle;
  }

  @Override
  public void run() {
    if (view.textureRender.getSubtitleRenderer() != null) {
      view.textureRender.getSubtitleRenderer().setSubtitle(subtitle);
    }
  }
}
