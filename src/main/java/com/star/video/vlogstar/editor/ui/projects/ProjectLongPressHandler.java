/*
 * Turns a long press from ProjectsRecyclerView into the same menu-opening path as a menu click,
 * through a fresh ProjectListActionsListener for the activity.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.entity.VideoProject;

class ProjectLongPressHandler implements ProjectsRecyclerView.ProjectItemListener {
  final ProjectsActivity activity;

  ProjectLongPressHandler(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onProjectLongPress(VideoProject videoProject) {
    new ProjectListActionsListener(activity).onProjectMenuClick(videoProject);
  }
}
