/*
 * Debounced click handler that passes a tap on the add-clip control to the activity's
 * onAddVideoClipClicked, keeping the binding it was built with.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddVideoClipClickListener extends DebouncingOnClickListener {
  final EditVideoActivity_ViewBinding binding;

  final EditVideoActivity activity;

  AddVideoClipClickListener(EditVideoActivity_ViewBinding binding, EditVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onAddVideoClipClicked();
  }
}
