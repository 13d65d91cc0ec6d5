/*
 * Posted at the end of onPlayerReady, so the player view captured then is refreshed after
 * configuration and the first option selection. A null view is skipped.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerPrepareRunnable implements Runnable {
    final AdjustDisplayFragment fragment;
    final VideoPlayerView playerView;

    PlayerPrepareRunnable(AdjustDisplayFragment fragment, VideoPlayerView playerView) {
        this.fragment = fragment;
        this.playerView = playerView;
    }

    @Override
    public void run() {
        if (playerView != null) {
            playerView.refresh();
        }
    }
}
