/*
 * Holds a project and hands it to the view's texture render when run, so the change reaches the
 * render only when the task executes.
 */
package com.star.video.vlogstar.editor.video;

import com.star.video.vlogstar.editor.entity.VideoProject;

class ProjectSetTask implements Runnable {

  final VideoView view;
  final VideoProject project;

  ProjectSetTask(VideoView view, VideoProject project) {
    this.view = view;
    this.project = project;
  }

  @Override
  public void run() {
    view.textureRender.setProject(project);
  }
}
