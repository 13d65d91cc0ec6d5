/*
 * Stops the voice recording when the player surface is touched while playback runs, and ignores
 * every other touch event. The player argument is not stored; the fragment's playerView is read on
 * each touch.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import com.star.video.vlogstar.editor.ui.player.PlayerHost;
import com.star.video.vlogstar.editor.video.VideoView;

class RecordStopListener implements VideoView.TouchListener {
  final RecordVoiceFragment fragment;

  RecordStopListener(RecordVoiceFragment fragment, PlayerHost player) {
    this.fragment = fragment;
  }

  public void onPlaybackChanged() {
    // The null checks cover the time before onPlayerReady sets playerView and a view that has no
    // player attached.
    if (fragment.playerView != null && fragment.playerView.getPlayer() != null && fragment.playerView.getPlayer().isPlaying()) {
      fragment.stopRecording();
    }
  }

  // A touch on the video is the playback change.
  @Override
  public void onTouchDown(float x, float y) {
    onPlaybackChanged();
  }

  @Override public void onTap() {}
  @Override public void onRotation(float rotation) {}
  @Override public void onMultiTouchStart() {}
  @Override public void onScale(float scaleFactor) {}
  @Override public void onDrag(float dx, float dy) {}
  @Override public void onTouchUp(float x, float y) {}
}
