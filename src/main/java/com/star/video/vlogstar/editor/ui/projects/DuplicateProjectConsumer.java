/*
 * Runs as the success side effect of a project copy, using the task's DAO provider to give the new
 * project the source's log and error history and then tag its log as a duplicate.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import io.reactivex.functions.Consumer;

class DuplicateProjectConsumer implements Consumer<VideoProject> {
  final ProjectDuplicateTask task;
  final VideoProject sourceProject;

  DuplicateProjectConsumer(ProjectDuplicateTask projectDuplicateTask, VideoProject videoProject) {
    task = projectDuplicateTask;
    this.sourceProject = videoProject;
  }

  @Override
  public void accept(VideoProject videoProject) {
    // Carry the source project's log and error data over to the copy
    VideoProjectInfo projectInfo = task.database.projectInfoDao().getInfo(sourceProject);
    if (projectInfo != null) {
      task.database.projectInfoDao().appendLog(videoProject, projectInfo.getLogData());
      task.database.projectInfoDao().saveErrorLog(videoProject, projectInfo.getErrorData());
    }
    // Appended even when the source has no info record; for a copy whose id is 42 this adds "
    // DUPLICATE[42]" to its log.
    task.database.projectInfoDao().appendLog(videoProject, " DUPLICATE[" + videoProject.getId() + "]");
  }
}
