/*
 * Frame source for ImageSequencePlayer that serves the frames of the activity's reversePreviewTask
 * by index.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.ui.widget.ImageSequencePlayer;

class GifFrameSourceAdapter implements ImageSequencePlayer.FrameSource {

  final GifExportSettingsActivity activity;

  GifFrameSourceAdapter(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  @Override
  public int getFrameCount() {
    // The activity field is read on every call, so reversePreviewTask must be non-null whenever
    // the player asks for frames.
    return activity.reversePreviewTask.getFrameCount();
  }

  @Override
  public Bitmap getFrameBitmap(int i) {
    return activity.reversePreviewTask.getFrame(i);
  }
}
