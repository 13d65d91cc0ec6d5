package com.star.video.vlogstar.editor.ui.record_voice;

import com.star.video.vlogstar.editor.ui.player.PlayerHost;

import unnamed.PlaybackListener;

/**
 * Used as the surface touch listener. It stops recording when a playback change arrives while the
 * player is playing.
 */
class RecordStopListener extends PlaybackListener{
  final RecordVoiceFragment fragment;

  RecordStopListener(RecordVoiceFragment fragment, PlayerHost player) {
    super(player);
    this.fragment = fragment;
  }

  @Override
  public void onPlaybackChanged() {
    // Each link is null-checked, since the player view or its player may be absent.
    if (fragment.playerView != null && fragment.playerView.getPlayer() != null && fragment.playerView.getPlayer().isPlaying()) {
      fragment.stopRecording();
    }
  }
}
