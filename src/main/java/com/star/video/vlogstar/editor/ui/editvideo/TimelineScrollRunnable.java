package com.star.video.vlogstar.editor.ui.editvideo;

class TimelineScrollRunnable implements Runnable {
    final boolean scrollToStart;
    final float offset;

    final EditVideoActivity activity;

    TimelineScrollRunnable(EditVideoActivity activity, boolean scrollToStart, float offset) {
        this.activity = activity;
        this.scrollToStart = scrollToStart;
        this.offset = offset;
    }

    @Override
    public void run() {
        // When scrollToStart is true, the position is set straight to offset; otherwise it scrolls
        // to offset, passing 0 as the second argument.
        if (scrollToStart) {
            activity.videoTimelineView.setPosition(offset);
        } else {
            activity.videoTimelineView.scrollToPosition(offset,
                    0);
        }
    }
}
