/*
 * Periodic progress tick for VideoPlayerView: it refreshes the display and progress, reports the
 * absolute time to progressListener, then reposts itself on the view's handler.
 */
package com.star.video.vlogstar.editor.ui.player;

class PlayerProgressTicker implements Runnable {

    final VideoPlayerView playerView;

    PlayerProgressTicker(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void run() {
        // A missing or unready player ends the loop, because only a tick that gets past this check
        // reposts itself.
        if (playerView.player == null || !playerView.player.isReady()) {
            return;
        }

        playerView.updateDisplay();
        playerView.refreshProgress(playerView.player.getCurrentPosition(), false);
        if (!playerView.player.isEnded() && !playerView.seeking) {
            int currentTime = playerView.getAbsoluteCurrentTime();
            playerView.progressListener.onProgress(currentTime);
        }
        playerView.handler.postDelayed(this, playerView.progressIntervalMs);
    }
}
