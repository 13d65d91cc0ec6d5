package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.animation.Animation;

import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

class HideAnimationListener implements Animation.AnimationListener {

    final TransitionPickerFragment fragment;

    HideAnimationListener(TransitionPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The background is hidden before the fragment is removed. The activity must be a
        // BaseActivity, or the cast throws.
        fragment.hideBackground();
        ((BaseActivity) fragment.getActivity()).removeFragment(fragment);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
