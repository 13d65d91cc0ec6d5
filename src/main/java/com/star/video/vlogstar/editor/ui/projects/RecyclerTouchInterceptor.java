/*
 * Passes each touch seen by the list to its gesture detector; when the detector consumes an event,
 * the RecyclerView hands the rest of that gesture to this listener instead of its children.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
  final ProjectsRecyclerView recyclerView;

  RecyclerTouchInterceptor(ProjectsRecyclerView projectsRecyclerView) {
    recyclerView = projectsRecyclerView;
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
    return recyclerView.gestureDetector.onTouchEvent(event);
  }
}
