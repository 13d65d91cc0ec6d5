/*
 * Refreshes the activity's project list adapter when run, for posting as a Runnable.
 */
package com.star.video.vlogstar.editor.ui.projects;

class ProjectsRefreshRunnable implements Runnable {
  final ProjectsActivity activity;

  ProjectsRefreshRunnable(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void run() {
    activity.adapter.refresh();
  }
}
