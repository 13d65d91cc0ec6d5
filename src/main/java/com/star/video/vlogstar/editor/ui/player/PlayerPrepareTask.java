/*
 * Runnable that resets the playerView's surface and then hides its playback controls; the null
 * check skips hiding when the view has no controls.
 */
package com.star.video.vlogstar.editor.ui.player;

class PlayerPrepareTask implements Runnable {

        final VideoPlayerView playerView;

        PlayerPrepareTask(VideoPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void run() {
            playerView.resetSurface();
            if (playerView.controls != null) {
                playerView.controls.hide();
            }
        }
    }
