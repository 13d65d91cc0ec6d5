/*
 * Click handler for a confirmation dialog that calls the activity's deleteProject for the positive
 * button only, and keeps no state beyond the activity it was made for.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.content.DialogInterface;

class DeleteProjectConfirmListener implements DialogInterface.OnClickListener {
  final ProjectsActivity activity;

  DeleteProjectConfirmListener(ProjectsActivity projectsActivity) {
    activity = projectsActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int action) {
    // Only the positive button deletes the selected project. Any other button leaves it untouched.
    if (action == DialogInterface.BUTTON_POSITIVE) {
      activity.deleteProject();
    }
  }
}
