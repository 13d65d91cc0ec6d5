/*
 * Posted on the root view by loadClip; when it runs it refreshes the player view, unless
 * playerView is null by then.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

class PlayRunnable implements Runnable {
    final TrimVideoFragment fragment;

    PlayRunnable(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void run() {
        if (this.fragment.playerView != null) {
            this.fragment.playerView.refresh();
        }
    }
}
