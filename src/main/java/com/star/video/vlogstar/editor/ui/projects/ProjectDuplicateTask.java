/*
 * Duplicates a project for the projects screen: it shows progress, runs the repository copy,
 * writes log data for the new copy, and hands the result to a ProjectCopyObserver that reloads the
 * list.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoProject;

import unnamed.ActivityPresenter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ProjectInfoDaoProvider;
import unnamed.ProjectRepository;

class ProjectDuplicateTask extends ActivityPresenter<ProjectsActivity> {
  /**
   * Package-visible so DuplicateProjectConsumer can reach the project info DAO.
   */
  ProjectInfoDaoProvider database;
  private AppComponent appComponent;
  private ProjectRepository repository;

  ProjectDuplicateTask(ProjectRepository repository,
                       ProjectInfoDaoProvider database,
                       AppComponent appComponent) {
    this.repository = repository;
    this.database = database;
    this.appComponent = appComponent;
  }

  void duplicateProject(VideoProject videoProject) {
    getView().showProgress(R.string.projects_creating_project_copy);
    // subscribeOn runs the copy on the io scheduler, while observeOn moves both the DAO writes in
    // doOnSuccess and the observer callbacks onto the main thread.
    Single<VideoProject> copy = repository.copyProject(videoProject)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(new DuplicateProjectConsumer(this, videoProject))
        .subscribeOn(Schedulers.io());
    ProjectCopyObserver observer = new ProjectCopyObserver(this);
    copy.subscribe(observer);
    // The observer is also registered with the presenter's disposables.
    addDisposable(observer);
  }
}
