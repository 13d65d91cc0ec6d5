/*
 * Animator listener for the entry animation of the sound settings popup. When the animation ends,
 * it makes the fragment's popupBackground view visible.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Once the sound popup has slid in, the background behind it shows and closes it when tapped. */
class PopupShowListener extends AnimatorListenerAdapter {
    final SoundSettingsFragment fragment;

    PopupShowListener(SoundSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null popupBackground is skipped, so the end of the animation then changes nothing.
        if (fragment.popupBackground != null) {
            fragment.popupBackground.setVisibility(View.VISIBLE);
        }
    }
}
