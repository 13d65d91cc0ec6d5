/*
 * Listener for the video picker's entry animator. When the animator ends, it makes the picker's
 * backgroundArea view visible, so the background appears only after the popup is in place.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Once the popup has slid in, the dimmed background behind it shows and closes it when tapped. */
class VideoPickerShowAnimatorListener extends AnimatorListenerAdapter {
    final VideoPickerFragment fragment;

    VideoPickerShowAnimatorListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null backgroundArea is skipped.
        if (fragment.backgroundArea != null) {
            fragment.backgroundArea.setVisibility(View.VISIBLE);
        }
    }
}
