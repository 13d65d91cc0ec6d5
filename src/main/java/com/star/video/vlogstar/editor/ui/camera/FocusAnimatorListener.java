/*
 * Resets a CameraFocusView's focus ring: at the start of the animation its size jumps to
 * FOCUS_SIZE_MAX, and at the end focusActive is cleared.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FocusAnimatorListener extends AnimatorListenerAdapter {
    final CameraFocusView focusView;

    FocusAnimatorListener(CameraFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.focusView.currentSize = CameraFocusView.FOCUS_SIZE_MAX;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.focusView.focusActive = false;
    }
}
