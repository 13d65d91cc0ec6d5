/*
 * Handles the error dialog's buttons: the positive button only dismisses it, and any other button
 * cancels the activity's recording.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

  final CameraActivity activity;

  ErrorDialogClickListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        dialog.dismiss();
      } else {
        activity.cancelRecording();
      }
  }
}
