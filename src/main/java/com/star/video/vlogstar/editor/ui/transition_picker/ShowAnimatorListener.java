/*
 * Listener on the panel's show animation that makes the fragment's backgroundArea visible when the
 * animation ends. The null check skips this when the fragment holds no background view.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Once the panel has slid in, the dimmed background behind it shows and closes it when tapped. */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    final TransitionPickerFragment fragment;

    ShowAnimatorListener(TransitionPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.backgroundArea != null) {
            fragment.backgroundArea.setVisibility(View.VISIBLE);
        }
    }
}
