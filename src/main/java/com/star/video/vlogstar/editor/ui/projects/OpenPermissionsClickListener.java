/*
 * Opens the device's settings screen for this app through DeviceUtils.openAppSettings whenever its
 * view is tapped.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;

import unnamed.DeviceUtils;

class OpenPermissionsClickListener implements View.OnClickListener {
  final ProjectsActivity activity;

  OpenPermissionsClickListener(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onClick(View view) {
    DeviceUtils.openAppSettings(activity);
  }
}
