/*
 * Lays out previewContainer itself after the FrameLayout pass. onMeasure sizes it for the current
 * quarter turn, and onLayout centres it in the space above controlBar and rotates it by -90° per
 * quarter turn about its centre. setOrientation posts two tasks, orientation first and layout
 * second, and posts nothing when the value is unchanged.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.star.video.vlogstar.editor.R;

/**
 * The camera screen's root. The screen stays in portrait; when the device is turned, the overlay of
 * controls above the control bar (previewContainer) turns with it, so its texts stand upright, and
 * stretches along the longer side in landscape.
 */
public class RotatingCameraUi extends FrameLayout {
    /** Quarter turns of the device: 0 upright, 1 with its left side up, 2 upside down, 3 right side up. */
    int orientation;
    View previewContainer;
    View controlBar;

    public RotatingCameraUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must be in the inflated layout, because onMeasure and onLayout use them
        // without a null check.
        previewContainer = findViewById(R.id.camera_preview_container);
        controlBar = findViewById(R.id.camera_control_bar);
    }

    public void setOrientation(int orientation) {
        if (orientation != this.orientation) {
            post(new RotatingCameraOrientationTask(this, orientation));
            post(new RotatingCameraLayoutTask(this));
        }
    }

    /** Fades the controls in again while the camera restarts. */
    public void animateCameraSwitch() {
        previewContainer.setAlpha(0f);
        previewContainer.animate().alpha(1f).setDuration(300);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // sideways the overlay is as wide as the screen is tall above the bar, and as tall as the screen is wide
        int area = getMeasuredHeight() - controlBar.getMeasuredHeight();
        int width = previewContainer.getLayoutParams().width > 0 ? previewContainer.getLayoutParams().width : getMeasuredWidth();
        previewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(orientation % 2 == 1 ? getMeasuredWidth() : area, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = previewContainer.getMeasuredWidth(), height = previewContainer.getMeasuredHeight();
        // Continuing the example: x = (1080 - 1620) / 2 = -270 and y = (1920 - 300 - 1080) / 2 =
        // 270. Rotated -90° about its centre (540, 810), the overlay covers 0..1080 across and
        // 0..1620 down, the area above the bar.
        int x = (getWidth() - width) / 2, y = (getHeight() - controlBar.getHeight() - height) / 2;
        previewContainer.layout(x, y, x + width, y + height);
        previewContainer.setRotation(-90 * orientation);
    }
}
