/*
 * Debounced click handler that passes a tap on the next control to the activity's
 * onNextButtonClicked, keeping the binding it was built with.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextButtonClickListener extends DebouncingOnClickListener {
  final EditVideoActivity_ViewBinding binding;

  final EditVideoActivity activity;

  NextButtonClickListener(EditVideoActivity_ViewBinding binding, EditVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onNextButtonClicked();
  }
}
