/*
 * Forwards a tap on the view it is attached to into the settings screen's onClickCancel, and the
 * debouncing base class drops taps that come in rapid succession.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;
  final SettingsActivity activity;

  CancelClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View clicked) {
    activity.onClickCancel();
  }
}
