/*
 * Listens for clip switches on the playerView's VideoView and, on each switch, posts a
 * PlayerCloseTask to that view's queue instead of acting inside the callback itself.
 */
package com.star.video.vlogstar.editor.ui.player;

import com.star.video.vlogstar.editor.video.VideoView;

class PlayerCompletionListener implements VideoView.ClipSwitcherListener {

         final VideoPlayerView playerView;

        PlayerCompletionListener(VideoPlayerView playerView) {
            this.playerView = playerView;
        }

         @Override
         public void onClipSwitched() {
             playerView.videoView.post(new PlayerCloseTask(this));
         }
     }
