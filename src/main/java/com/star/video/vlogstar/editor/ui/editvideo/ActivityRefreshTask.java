/*
 * Runnable that first redraws the edit screen from the activity's current refresh state and then
 * registers the activity's project callback with the shared project registry.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.VideoProjectScope;

class ActivityRefreshTask implements Runnable {

    final EditVideoActivity activity;

    ActivityRefreshTask(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh(activity.getRefreshState());
        VideoProjectScope.getInstance().getRegistry().register(activity.projectCallback);
    }
}
