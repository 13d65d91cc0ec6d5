/*
 * Debounced click listener for CropVideoActivity that forwards a tap to onClickDone.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CropDoneClickListener extends DebouncingOnClickListener {

  final CropVideoActivity_ViewBinding binding;
  final CropVideoActivity activity;

  CropDoneClickListener(CropVideoActivity_ViewBinding cropVideoActivity_ViewBinding, CropVideoActivity cropVideoActivity) {
    binding = cropVideoActivity_ViewBinding;
    activity = cropVideoActivity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored, so every view bound to this listener triggers the same done
    // handler.
    activity.onClickDone();
  }
}
