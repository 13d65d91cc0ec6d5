/*
 * Forwards each click accepted by DebouncingOnClickListener to CameraActivity.onClickToggleGrid,
 * so rapid repeated taps on the view result in one call to the activity.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToggleGridClickListener extends DebouncingOnClickListener {
  final CameraActivity activity;
  final CameraActivity_ViewBinding binding;

  ToggleGridClickListener(CameraActivity_ViewBinding cameraActivity_ViewBinding, CameraActivity cameraActivity) {
    this.binding = cameraActivity_ViewBinding;
    this.activity = cameraActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClickToggleGrid();
  }
}
