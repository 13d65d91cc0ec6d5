/*
 * Stores a new orientation on the rotating camera UI and resizes the preview container's width to
 * match it. It then reapplies the changed layout parameters.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.view.ViewGroup;

class RotatingCameraOrientationTask implements Runnable {
   final RotatingCameraUi cameraUi;
   final int orientation;

   RotatingCameraOrientationTask(RotatingCameraUi cameraUi, int orientation) {
      this.cameraUi = cameraUi;
      this.orientation = orientation;
   }

   @Override
   public void run() {
      this.cameraUi.orientation = this.orientation;
      ViewGroup.LayoutParams layoutParams = this.cameraUi.previewContainer.getLayoutParams();
      // Orientations 0 and 2 use the full view width, while 1 and 3 use the view height minus the
      // control bar (height 1920 with a 200 bar gives 1720). Any other value keeps the width but
      // still reapplies the params.
      if(this.orientation != 0) {
         if(this.orientation != 1) {
            if(this.orientation == 2) {
               layoutParams.width = this.cameraUi.getWidth();
            } else if(this.orientation == 3) {
               layoutParams.width = this.cameraUi.getHeight() - this.cameraUi.controlBar.getHeight();
            }
         } else {
            layoutParams.width = this.cameraUi.getHeight() - this.cameraUi.controlBar.getHeight();
         }
      } else {
         layoutParams.width = this.cameraUi.getWidth();
      }

      this.cameraUi.previewContainer.setLayoutParams(layoutParams);
   }
}
