/*
 * Listens to the video picker's exit animation. Only when that animation ends does it hide the
 * picker's background and ask the hosting BaseActivity to remove the fragment; start and repeat
 * events are ignored.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.animation.Animation;

import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

/** Once the popup has slid out, the background hides and the popup leaves the screen. */
class VideoPickerHideAnimationListener implements Animation.AnimationListener {
    final VideoPickerFragment fragment;

    VideoPickerHideAnimationListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.hideBackground();
        ((BaseActivity) fragment.getActivity()).removeFragment(fragment);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
