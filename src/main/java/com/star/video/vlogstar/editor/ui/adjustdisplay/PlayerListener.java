/*
 * Waits for a player built by loadPlayer to finish preparing. It then takes the activity's player
 * view if the fragment has none and reruns configurePlayer with the auto-play flag given at
 * construction.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerListener implements VideoPlayerView.PlaybackListener {
    final AdjustDisplayFragment fragment;
    final boolean autoPlay;

    PlayerListener(AdjustDisplayFragment fragment, boolean autoPlay) {
        this.fragment = fragment;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onPrepared() {
        if (fragment.playerView == null) {
            fragment.playerView = fragment.getEditorActivity().getPlayerView();
        }
        // Heard once: configurePlayer prepares the player again.
        fragment.playerView.setPlaybackListener(null);
        fragment.configurePlayer(autoPlay);
    }
}
