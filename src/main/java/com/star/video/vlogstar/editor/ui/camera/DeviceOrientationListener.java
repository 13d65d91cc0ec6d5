/*
 * Rounds each orientation reading to the nearest quarter turn and gives it to the activity, both
 * as degrees and as the number of quarter turns for turning its controls.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/** Follows how the device is held: the screen's deviceOrientation (0, 90, 180 or 270) and the turn of its controls. */
class DeviceOrientationListener extends OrientationEventListener {

    final CameraActivity activity;

    DeviceOrientationListener(Context context, CameraActivity activity, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Readings are unknown while the device lies flat; the last orientation is kept.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Adding 45 rounds to the nearest quarter, and % 4 turns 360 into 0: 300 gives 345 / 90 =
        // 3, which is 270; 350 gives 395 / 90 = 4, which is 0.
        int quarter = (degrees + 45) / 90 % 4;
        activity.deviceOrientation = quarter * 90;
        activity.mVgRootView.setOrientation(quarter);
    }
}
