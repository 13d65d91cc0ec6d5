/*
 * Receives the outcome of a project copy started by ProjectDuplicateTask and updates that
 * presenter's view; both outcomes hide the progress indicator.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.entity.VideoProject;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ProjectCopyObserver extends DisposableSingleObserver<VideoProject> {
  final ProjectDuplicateTask task;

  ProjectCopyObserver(ProjectDuplicateTask projectDuplicateTask) {
    task = projectDuplicateTask;
  }

  /**
   * On success, progress is hidden and reloadProjects is then called.
   */
  @Override
  public void onSuccess(VideoProject videoProject) {
    task.getView().hideProgress();
    task.getView().reloadProjects();
  }

  @Override
  public void onError(Throwable throwable) {
    // A failed copy only hides progress and logs the throwable; the list is not reloaded.
    task.getView().hideProgress();
    Logger.error(throwable);
  }
}
