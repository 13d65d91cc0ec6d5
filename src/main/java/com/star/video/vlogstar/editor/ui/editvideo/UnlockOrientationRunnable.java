/*
 * Runnable, meant to run later on the activity, that ends any fixed orientation the activity has
 * requested.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.pm.ActivityInfo;

/**
 * Hands orientation back to the sensor so the screen follows device rotation again.
 */
class UnlockOrientationRunnable implements Runnable {
    final EditVideoActivity activity;

    UnlockOrientationRunnable(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
