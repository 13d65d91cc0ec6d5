/*
 * Layout callback that holds its activity and, on every layout change of the view it watches, has
 * the activity recompute the video scale.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

/** Keeps the video behind the crop image scaled like the image after each layout of the video mode. */
class CropLayoutChangeListener implements View.OnLayoutChangeListener {
    final CropVideoActivity activity;

    CropLayoutChangeListener(CropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Skipped while the video layout is missing or hidden.
        if (activity.mVideoLayout != null && activity.mVideoLayout.getVisibility() == View.VISIBLE) {
            activity.updateVideoScale();
        }
    }
}
