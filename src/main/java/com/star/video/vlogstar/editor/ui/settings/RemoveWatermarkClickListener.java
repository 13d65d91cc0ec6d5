/*
 * Forwards a tap on the remove-watermark field into the settings screen's onClickRemoveWatermark,
 * and the debouncing base class drops taps that come in rapid succession.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveWatermarkClickListener extends DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;
  final SettingsActivity activity;

  RemoveWatermarkClickListener(SettingsActivity_ViewBinding binding,
      SettingsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View clicked) {
    activity.onClickRemoveWatermark();
  }
}
