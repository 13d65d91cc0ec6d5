/*
 * Connects player callbacks to the video-trim fragment: progress moves the timeline pointer, a
 * finished seek re-sends the selection only when a nudge set trimChanged, and playback completion
 * hides the pointer and reports the player's start time with both trims. Release, start and pause
 * events are ignored.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerListener implements VideoPlayerView.VideoPlayerListener {
    final TrimVideoFragment fragment;

    PlayerListener(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void onProgress(int position, int duration, boolean playing) {
        if (this.fragment.playerView != null) {
            this.fragment.trimView.setPointerPosition(position);
        }
    }

    @Override
    public void onSeekCompleted(int progress) {
        if (this.fragment.trimChanged) {
            // Cleared before the update, so later seeks without a new nudge send nothing.
            this.fragment.trimChanged = false;
            this.fragment.presenter.updateSelection(this.fragment.trimView.getStartTrim(), this.fragment.trimView.getEndTrim(), this.fragment.trimView.getSelectionState());
        }
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onPlaybackCompleted() {
        if (this.fragment.playerView != null) {
            this.fragment.trimView.setPointerVisible(false);
            this.fragment.presenter.onCursorMoved(this.fragment.playerView.getStartTime(), this.fragment.trimView.getStartTrim(), this.fragment.trimView.getEndTrim());
        }
    }

    @Override
    public void onPlayStarted(int currentTime) {
    }

    @Override
    public void onPlayPaused() {
    }
}
