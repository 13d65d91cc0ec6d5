/*
 * Forwards each click accepted by DebouncingOnClickListener to CameraActivity.onClickToggleGhost,
 * so rapid repeated taps on the view result in one call to the activity.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToggleGhostClickListener extends DebouncingOnClickListener {
  final CameraActivity activity;
  final CameraActivity_ViewBinding binding;

  ToggleGhostClickListener(CameraActivity_ViewBinding cameraActivity_ViewBinding, CameraActivity cameraActivity) {
    this.binding = cameraActivity_ViewBinding;
    this.activity = cameraActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClickToggleGhost();
  }
}
