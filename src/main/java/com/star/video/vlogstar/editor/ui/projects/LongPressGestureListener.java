/*
 * Reports a long press on the projects list to the view's item listener, passing the adapter's
 * selected project; nothing happens when no listener is set, the adapter is another type, or
 * nothing is selected.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.star.video.vlogstar.editor.ui.adapter.ProjectsListAdapter;

class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
  final ProjectsRecyclerView recyclerView;

  LongPressGestureListener(ProjectsRecyclerView projectsRecyclerView) {
    recyclerView = projectsRecyclerView;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    if (recyclerView.projectItemListener != null && recyclerView.getAdapter() instanceof ProjectsListAdapter) {
      ProjectsListAdapter adapter = (ProjectsListAdapter)recyclerView.getAdapter();
      if (adapter.getSelectedProject() != null) {
        recyclerView.projectItemListener.onProjectLongPress(adapter.getSelectedProject());
      }
    }
  }
}
