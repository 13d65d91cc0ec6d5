package com.star.video.vlogstar.editor.ui.editvideo;

class PlayModeRunnable implements Runnable {
    final boolean enabled;

    final EditVideoActivity activity;

    PlayModeRunnable(EditVideoActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Play mode is set to the negation of enabled.
        activity.videoTimelineView.setPlayMode(!enabled);

        // subscreen may be null, and then its state update is skipped.
        if (activity.subscreen != null)
            activity.subscreen.reloadState();
    }
}
