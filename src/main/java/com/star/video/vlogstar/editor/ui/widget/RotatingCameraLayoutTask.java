/*
 * Runnable that asks the rotating camera UI for a new layout pass whenever it runs.
 */
package com.star.video.vlogstar.editor.ui.widget;

class RotatingCameraLayoutTask implements Runnable {
   final RotatingCameraUi cameraUi;

   RotatingCameraLayoutTask(RotatingCameraUi cameraUi) {
      this.cameraUi = cameraUi;
   }

   @Override
   public void run() {
      this.cameraUi.requestLayout();
   }
}
