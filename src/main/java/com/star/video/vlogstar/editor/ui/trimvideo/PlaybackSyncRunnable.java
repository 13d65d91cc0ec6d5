/*
 * Ends a timed preview from seekForTrimType: after the delay it pauses playback, hides the
 * timeline pointer and re-sends the current trims and selection state to the presenter; skipped
 * once playerView is null.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

class PlaybackSyncRunnable implements Runnable {
    final TrimVideoFragment fragment;

    PlaybackSyncRunnable(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void run() {
        if (this.fragment.playerView != null) {
            this.fragment.pausePlayback();
            this.fragment.trimView.setPointerVisible(false);
            this.fragment.presenter.updateSelection(this.fragment.trimView.getStartTrim(), this.fragment.trimView.getEndTrim(), this.fragment.trimView.getSelectionState());
        }
    }
}
