/*
 * Copies each animated Float from a ValueAnimator into a CameraFocusView's currentSize and
 * invalidates the view so it redraws at that size.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.animation.ValueAnimator;

class FocusAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CameraFocusView focusView;

    FocusAnimatorUpdateListener(CameraFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.focusView.currentSize = ((Float) animation.getAnimatedValue()).floatValue();
        this.focusView.invalidate();
    }
}
