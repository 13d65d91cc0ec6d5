/*
 * Forwards each preview playback position from GifPreviewPlayer to the trim view's pointer.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.ui.widget.GifPreviewPlayer;

class GifPlaybackPositionListener implements GifPreviewPlayer.PlaybackPositionListener {

  final GifExportSettingsActivity activity;

  GifPlaybackPositionListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  @Override
  public void onPlaybackPosition(long position) {
    if (activity.trimView != null) {
      // The long position is cast to int, and updates arriving before trimView exists are skipped.
      activity.trimView.setPointerPosition((int) position);
    }
  }
}
