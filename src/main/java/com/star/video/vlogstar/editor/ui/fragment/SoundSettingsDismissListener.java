package com.star.video.vlogstar.editor.ui.fragment;

import android.view.animation.Animation;

import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

/**
 * Runs when the hide animation ends and reports the option chosen, if any.
 */
class SoundSettingsDismissListener implements Animation.AnimationListener {
  final SoundSettingsFragment fragment;
  final int option;

  SoundSettingsDismissListener(SoundSettingsFragment fragment, int option) {
    this.fragment = fragment;
    this.option = option;
  }

  @Override public void onAnimationStart(Animation animation) { }
  @Override public void onAnimationRepeat(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The background is hidden in both branches. With no listener or a result of -1, getActivity() is cast
    // to BaseActivity and showFragment is called.
    fragment.hideBackground();
    // -1 means no option was chosen
    if (fragment.listener != null && option != -1)
      fragment.listener.onOptionSelected(option);
    else
      ((BaseActivity) fragment.getActivity()).showFragment(fragment);
  }
}
