/*
 * A Runnable holding a fixed flag for the visibility of VideoView's texture renderer, applied when
 * the task runs.
 */
package com.star.video.vlogstar.editor.video;

class VisibilityTask implements Runnable {

  final VideoView view;
  final boolean enabled;

  VisibilityTask(VideoView view, boolean enabled) {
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
