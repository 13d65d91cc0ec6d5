/*
 * Debounced click handler that passes a tap on the fullscreen bar's done control to the activity's
 * onFullscreenBarDoneClicked, keeping the binding it was built with.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FullscreenDoneClickListener extends DebouncingOnClickListener {
  final EditVideoActivity_ViewBinding binding;

  final EditVideoActivity activity;

  FullscreenDoneClickListener(EditVideoActivity_ViewBinding binding, EditVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onFullscreenBarDoneClicked();
  }
}
