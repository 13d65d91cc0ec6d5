/*
 * Runnable posted by PlayerCompletionListener after a clip switch: it detaches the switch
 * listener, clears clipSwitching and, when a player exists, disables playback and reloads it,
 * logging any exception rather than rethrowing it.
 */
package com.star.video.vlogstar.editor.ui.player;

import unnamed.Logger;

class PlayerCloseTask implements Runnable {

        final PlayerCompletionListener owner;

        PlayerCloseTask(PlayerCompletionListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                owner.playerView.videoView.setVideoClipSwitcherListener(null);
                owner.playerView.clipSwitching = false;
                if (owner.playerView.player != null) {
                    owner.playerView.setPlaybackEnabled(false);
                    owner.playerView.reloadPlayer();
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }
