/*
 * Runnable that puts the playerView's displayed time back to zero.
 */
package com.star.video.vlogstar.editor.ui.player;

class PlayerResetTask implements Runnable {

        final VideoPlayerView playerView;

        PlayerResetTask(VideoPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void run() {
            playerView.updateTime(0);
        }
    }
