/*
 * Wired by the activity's view binding to the new-project button; a debounced tap first runs the
 * activity's onClickNewProject handler and only then stores true through
 * SharedPreferencesUtil.setFirst.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;

import com.star.video.vlogstar.editor.edit.helpers.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

class NewProjectClickListener extends DebouncingOnClickListener {
  final ProjectsActivity_ViewBinding binding;
  final ProjectsActivity activity;

  NewProjectClickListener(ProjectsActivity_ViewBinding binding, ProjectsActivity projectsActivity) {
    this.binding = binding;
    activity = projectsActivity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickNewProject();
    SharedPreferencesUtil.setFirst(activity, true);
  }
}
