/*
 * Ends playback when run. It lets the screen turn off again and stops timeline play, and in
 * fullscreen mode it also stops fullscreen playback and shows the fullscreen bar.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;
import android.view.WindowManager;

class FullscreenExitRunnable implements Runnable {
    final EditVideoActivity activity;

    FullscreenExitRunnable(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing the keep-screen-on flag lets the display sleep again now that playback has
        // stopped.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stop play on timeline.
        activity.videoTimelineView.setPlayMode(false);

        if (activity.isFullscreenMode()) {
            activity.stopFullscreenPlayback();

            // Show Fullscreen buttons toolbar.
            activity.fullscreenBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
