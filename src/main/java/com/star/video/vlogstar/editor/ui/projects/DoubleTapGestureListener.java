/*
 * Treats a double tap on the projects list like a long press: it passes the adapter's selected
 * project to the view's item listener and consumes the event, while single taps and the
 * intermediate double-tap events are left unconsumed.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.star.video.vlogstar.editor.ui.adapter.ProjectsListAdapter;

class DoubleTapGestureListener implements GestureDetector.OnDoubleTapListener {
  final ProjectsRecyclerView recyclerView;

  DoubleTapGestureListener(ProjectsRecyclerView projectsRecyclerView) {
    recyclerView = projectsRecyclerView;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    // Returns false without doing anything when no listener is set or the adapter is not a
    // ProjectsListAdapter, so the event is not consumed.
    if (recyclerView.projectItemListener == null || !(recyclerView.getAdapter() instanceof ProjectsListAdapter)) {
      return false;
    }
    ProjectsListAdapter adapter = (ProjectsListAdapter)recyclerView.getAdapter();
    if (adapter.getSelectedProject() == null) {
      return false;
    }
    recyclerView.projectItemListener.onProjectLongPress(adapter.getSelectedProject());
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event) {
    return false;
  }
}
