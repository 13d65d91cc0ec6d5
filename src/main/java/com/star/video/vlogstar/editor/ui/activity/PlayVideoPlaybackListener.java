/*
 * Playback listener for PlayVideoActivity that, once the player is prepared, hands it the
 * project's music list sorted by ProjectFinalizer; a stop event does nothing.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import unnamed.ProjectFinalizer;

class PlayVideoPlaybackListener implements VideoPlayerView.PlaybackListener {
    final PlayVideoActivity activity;

    PlayVideoPlaybackListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.playerView.setSortedMusicList(ProjectFinalizer.getSortedMusicList(activity.project));
    }

    @Override
    public void onPlaybackStopped() {
        //Do nothing
    }
}
