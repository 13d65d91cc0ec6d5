/*
 * Drives the zoom slider drag. A press near the knob starts the drag, each move inside the track
 * sets zoomLevel, notifies the listener and redraws, and a release ends the drag.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.MotionEvent;
import android.view.View;

class ZoomControlTouchListener implements View.OnTouchListener {

  final CameraZoomControlView zoomControlView;

  ZoomControlTouchListener(CameraZoomControlView view) {
    zoomControlView = view;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      float centerX = zoomControlView.getToggleCenterPosition();
      // The grab zone is two knob radii on each side of the knob center. With radius 15 and the
      // knob at 100, presses from 70 to 130 grab it.
      if (event.getX() >= (centerX - zoomControlView.knobRadius * 2)
          && event.getX() <= (centerX + zoomControlView.knobRadius * 2)) {
        zoomControlView.dragging = true;
        return true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (!zoomControlView.dragging) {
        // A press outside the knob returned false, so it never set dragging, and moves in that
        // gesture are ignored.
        return false;
      }
      if (event.getX() < zoomControlView.trackInset || event.getX() > (zoomControlView.getWidth() - zoomControlView.trackInset)) {
        // Moves past either end are ignored, not clamped, so the level stays within 0 to 1 but can
        // stop short of an end during a fast drag.
        return false;
      }
      // Example: with width 200 and inset 15, x = 57.5 gives (57.5 − 15) / 170 = 0.25.
      zoomControlView.zoomLevel = (event.getX() - zoomControlView.trackInset) / (zoomControlView.getWidth() - zoomControlView.trackInset * 2);
      if (zoomControlView.zoomLevelChangedListener != null) {
        zoomControlView.zoomLevelChangedListener.onZoomLevelChanged(zoomControlView.zoomLevel);
      }
      zoomControlView.invalidate();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      zoomControlView.dragging = false;
      return true;
    }

    // Handled moves still return false here.
    return false;
  }
}
