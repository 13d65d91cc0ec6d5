/*
 * Runnable that seeks the playerView's player to a fixed position, only when the player reports
 * ready. It stores the time on the view, seeks, then updates the displayed time; any exception, a
 * null player included, is logged and dropped.
 */
package com.star.video.vlogstar.editor.ui.player;

import unnamed.Logger;

class PlayerSeekTask implements Runnable {

        final VideoPlayerView playerView;
        final int position;

        PlayerSeekTask(VideoPlayerView playerView, int position) {
            this.playerView = playerView;
            this.position = position;
        }

        @Override
        public void run() {
            try {
                if (playerView.player.isReady()) {
                    playerView.setCurrentTime(position);
                    playerView.player.seekTo(position);
                    playerView.updateTime(position);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }
