/*
 * Triggers the activity's project sync when the pro status changes to true and a syncer exists; a
 * false state is ignored.
 */
package com.star.video.vlogstar.editor.ui.projects;

import unnamed.ProStatusListener;

class ProjectVisibilityListener implements ProStatusListener {
  final ProjectsActivity activity;

  ProjectVisibilityListener(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onStateChanged(boolean state) {
    if (state && activity.projectSyncer != null) {
      activity.projectSyncer.sync();
    }
  }
}
