/*
 * Forwards a tap on the unlock-pro field into the settings screen's onClickUnlockPro, and the
 * debouncing base class drops taps that come in rapid succession.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnlockProClickListener extends DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;
  final SettingsActivity activity;

  UnlockProClickListener(SettingsActivity_ViewBinding binding,
      SettingsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View clicked) {
    activity.onClickUnlockPro();
  }
}
