/*
 * RecyclerView for the project list that feeds every intercepted touch through one
 * GestureDetector, turning long presses and double taps into onProjectLongPress calls on a
 * listener set by setProjectItemTouchListener.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.star.video.vlogstar.editor.entity.VideoProject;

public class ProjectsRecyclerView extends RecyclerView {
  GestureDetector gestureDetector;
  /**
   * Null until setProjectItemTouchListener is called; both gesture listeners check for null before
   * using it.
   */
  ProjectItemListener projectItemListener;

  public interface ProjectItemListener {
    void onProjectLongPress(VideoProject videoProject);
  }

  public ProjectsRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initGestureDetector();
  }

  private void initGestureDetector() {
    gestureDetector = new GestureDetector(getContext(), new LongPressGestureListener(this));
    gestureDetector.setOnDoubleTapListener(new DoubleTapGestureListener(this));
    addOnItemTouchListener(new RecyclerTouchInterceptor(this));
  }

  public void setProjectItemTouchListener(ProjectItemListener listener) {
    this.projectItemListener = listener;
  }
}
