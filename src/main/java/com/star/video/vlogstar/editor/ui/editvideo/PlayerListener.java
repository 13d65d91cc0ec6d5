/*
 * Relays a playback stop from the video player view to the activity's pause handling; playback
 * start needs no action here.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerListener implements VideoPlayerView.PlaybackListener {

    final EditVideoActivity activity;

    PlayerListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackStopped() {
        activity.onPlayPaused();
    }

}
