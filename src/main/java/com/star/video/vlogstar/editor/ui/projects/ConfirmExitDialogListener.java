/*
 * Handles a button press in a confirmation dialog: the activity's app component is released first
 * for every button, then the positive button opens an external link and any other button restarts
 * loader 0 with the activity as callbacks; the dialog is dismissed in all cases.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.content.DialogInterface;

import unnamed.ExternalLinks;

class ConfirmExitDialogListener implements DialogInterface.OnClickListener {
  final ProjectsActivity activity;

  ConfirmExitDialogListener(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int action) {
    activity.appComponent.release();
    if (action == DialogInterface.BUTTON_POSITIVE) {
      ExternalLinks.openLink(activity);
    } else {
      activity.getLoaderManager().restartLoader(0, null, activity);
    }
    dialog.dismiss();
  }
}
