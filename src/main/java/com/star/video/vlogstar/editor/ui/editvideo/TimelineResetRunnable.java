/*
 * Moves the activity's timeline to position zero when run, so it can be posted as a Runnable.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

class TimelineResetRunnable implements Runnable {
    final EditVideoActivity activity;

    TimelineResetRunnable(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoTimelineView.setPosition(0);
    }
}
