/*
 * Runnable that asks the playerView's VideoView for its first frame, and does nothing when the
 * view has no VideoView.
 */
package com.star.video.vlogstar.editor.ui.player;

class PlayerRefreshTask implements Runnable {

        final VideoPlayerView playerView;

        PlayerRefreshTask(VideoPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void run() {
            if (playerView.videoView != null) {
                playerView.videoView.requestFirstFrame();
            }
        }
    }
