package com.star.video.vlogstar.editor.video;

class SetStateTask implements Runnable {

  final VideoView view;
  final boolean enabled;

  SetStateTask(VideoView view, boolean enabled) {
    this.view = view;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    // Skipped when the texture renderer is null.
    if (view.textureRender != null) {
      view.textureRender.setVisible(enabled);
    }
  }
}
