package com.star.video.vlogstar.editor.ui.editvideo;

class TimelineScrollRunnable implements Runnable {
    final boolean jump;
    final float offset;

    final EditVideoActivity activity;

    TimelineScrollRunnable(EditVideoActivity activity, boolean jump, float offset) {
        this.activity = activity;
        this.jump = jump;
        this.offset = offset;
    }

    @Override
    public void run() {
        // When jump is true, the position is set straight to offset; otherwise it scrolls
        // to offset, passing 0 as the second argument.
        if (jump) {
            activity.videoTimelineView.setPosition(offset);
        } else {
            activity.videoTimelineView.scrollToPosition(offset,
                    0);
        }
    }
}
