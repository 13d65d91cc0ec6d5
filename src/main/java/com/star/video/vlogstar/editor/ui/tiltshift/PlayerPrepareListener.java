/*
 * Waits for the player that prepareClipPlayback creates to report that it is ready. It then reruns
 * the fragment's player setup with the chosen autoplay flag, and a failed prepare is ignored.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerPrepareListener implements VideoPlayerView.PlaybackListener {
    final TiltShiftFragment tiltFragment;
    final boolean autoPlay;

    PlayerPrepareListener(TiltShiftFragment tiltShiftFragment, boolean autoStart) {
        tiltFragment = tiltShiftFragment;
        autoPlay = autoStart;
    }

    @Override
    public void onPrepared() {
        // If the fragment has lost its player reference, the editor activity's player view is
        // taken so that setupPlayer has a player to configure.
        if (tiltFragment.playerView == null) {
            tiltFragment.playerView = tiltFragment.getEditorActivity().getPlayerView();
        }
        // Heard once: setupPlayer prepares the player again.
        tiltFragment.playerView.setPlaybackListener(null);
        tiltFragment.setupPlayer(autoPlay);
    }

    @Override
    public void onFailed() {
        // do nothing
    }
}
