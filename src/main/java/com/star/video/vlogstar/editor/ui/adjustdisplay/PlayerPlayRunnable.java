/*
 * Posted by configurePlayer. It starts playback on a later main-loop pass, and only if the
 * fragment still has a player and is visible.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

class PlayerPlayRunnable implements Runnable {
    final AdjustDisplayFragment fragment;

    PlayerPlayRunnable(AdjustDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.playerView != null && fragment.isVisible()) {
            fragment.playerView.play();
        }
    }
}
