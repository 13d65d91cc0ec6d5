/*
 * Closes the activity when any button of the dialog it is attached to is pressed.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
  final ChooseStyleActivity activity;

  FinishClickListener(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  /**
   * The value of which is not checked, so every dialog button has this effect.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
