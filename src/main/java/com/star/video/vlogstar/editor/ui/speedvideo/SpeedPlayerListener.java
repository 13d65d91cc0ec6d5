/*
 * Keeps the trim timeline's playback pointer in step with the player: it is shown while playing,
 * hidden when paused, and moved on each progress tick. The trimView null checks guard against
 * callbacks that arrive after unbind has nulled the view.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import com.star.video.vlogstar.editor.ui.fragment.MoviePlayerFragment;

class SpeedPlayerListener implements MoviePlayerFragment.PlaybackListener {
    final SpeedVideoFragment fragment;

    SpeedPlayerListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onPlaybackStarted() {
        if (fragment.trimView != null) fragment.trimView.setPointerVisible(true);
    }

    @Override
    public void onPlaybackPaused() {
        if (fragment.trimView != null) fragment.trimView.setPointerVisible(false);
    }

    @Override
    public void onPlaybackStopped() {
        // Cancels a pending pointer-hide task so it cannot seek after playback has stopped.
        fragment.handler.removeCallbacks(fragment.pointerHideRunnable);
    }

    @Override
    public void onProgress(int progressMs) {
        if (fragment.trimView != null)
            fragment.trimView.setPointerPosition(progressMs);
    }
}
