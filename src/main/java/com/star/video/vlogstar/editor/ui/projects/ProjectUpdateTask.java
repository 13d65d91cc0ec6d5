/*
 * Saves changes to one project via update in call, then on success restarts loader 0 on the
 * activity so the list shows the updated project.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.entity.VideoProject;

import unnamed.SimpleTask;

class ProjectUpdateTask extends SimpleTask<Boolean> {
  final ProjectsActivity activity;
  final VideoProject project;

  ProjectUpdateTask(ProjectsActivity projectsActivity, VideoProject videoProject) {
    activity = projectsActivity;
    project = videoProject;
  }

  @Override
  public void onSuccess(Boolean value) {
    activity.getLoaderManager().restartLoader(0, null, activity);
  }

  @Override
  public Boolean call() throws Exception {
    project.update();
    return true;
  }
}
