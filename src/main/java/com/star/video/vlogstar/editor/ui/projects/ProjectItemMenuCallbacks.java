/*
 * Routes item-menu choices to the projects activity, running each action and dismissing the menu
 * dialog.
 */
package com.star.video.vlogstar.editor.ui.projects;

class ProjectItemMenuCallbacks implements ProjectItemMenuDialog.ProjectItemMenuListener {
  final ProjectsActivity activity;

  ProjectItemMenuCallbacks(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onDuplicate() {
    activity.duplicateSelectedProject();
    activity.menuDialog.dismiss();
  }

  @Override
  public void onDelete() {
    activity.confirmDelete();
    activity.menuDialog.dismiss();
  }

  @Override
  public void onEditTitle() {
    activity.editTitle();
    activity.menuDialog.dismiss();
  }

  @Override
  public void onReportCrash() {
    // Report crash does nothing, and leaves the menu open, when no project is selected; otherwise
    // the menu closes before the report starts.
    if (activity.adapter.getSelectedProject() != null) {
      activity.menuDialog.dismiss();
      activity.reportCrash();
    }
  }
}
