package com.star.video.vlogstar.editor.ui.fragment;

import android.view.animation.Animation;

import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

/**
 * Runs when the hide animation ends and reports the option chosen, if any.
 */
class SoundSettingsDismissListener implements Animation.AnimationListener {
  final SoundSettingsFragment fragment;
  final int resultCode;

  SoundSettingsDismissListener(SoundSettingsFragment fragment, int resultCode) {
    this.fragment = fragment;
    this.resultCode = resultCode;
  }

  @Override public void onAnimationStart(Animation animation) { }
  @Override public void onAnimationRepeat(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The background is hidden in both branches. With no listener or a result of -1, getActivity() is cast
    // to BaseActivity and showFragment is called.
    fragment.hideBackground();
    // -1 means no option was chosen
    if (fragment.listener != null && resultCode != -1)
      fragment.listener.onOptionSelected(resultCode);
    else
      ((BaseActivity) fragment.getActivity()).showFragment(fragment);
  }
}
