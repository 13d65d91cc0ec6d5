/*
 * Maps project list actions to the activity; click, edit, menu and delete ignore the passed
 * project and act on the activity's state, and only export uses the passed project.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.adapter.ProjectsListAdapter;

class ProjectListActionsListener implements ProjectsListAdapter.ProjectActionListener {
  final ProjectsActivity activity;

  ProjectListActionsListener(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onProjectClick(VideoProject videoProject) {
    activity.openSelectedProject();
  }

  @Override
  public void onProjectEditClick(VideoProject videoProject) {
    activity.openSelectedInEditor();
  }

  @Override
  public void onProjectMenuClick(VideoProject videoProject) {
    ProjectItemMenuDialog dialog = activity.getMenuDialog();
    // The same dialog instance is reused, so it is shown only when not already added; showing an
    // added fragment again would throw an IllegalStateException.
    if (!dialog.isAdded()) {
      dialog.show(activity.getSupportFragmentManager(), "ProjectItemMenuDialog");
    }
  }

  @Override
  public void onProjectDelete(VideoProject videoProject) {
    activity.confirmDelete();
  }

  @Override
  public void onSendProject(VideoProject videoProject) {
    activity.exportProject(videoProject);
  }
}
