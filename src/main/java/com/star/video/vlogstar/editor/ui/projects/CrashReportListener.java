/*
 * Checks the text typed into the crash-report dialog and, if it is not blank, sends it through
 * CrashReporter with the project the activity's adapter has selected. The boolean result tells the
 * dialog helper whether the text was accepted.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.CrashReporter;

/**
 * Input-dialog callback. Accepted text is sent through CrashReporter together with the current
 * project.
 */
class CrashReportListener implements DialogHelper.InputConfirmListener {
  final ProjectsActivity activity;

  CrashReportListener(ProjectsActivity projectsActivity) {
    this.activity = projectsActivity;
  }

  @Override
  public boolean validate(String text) {
    // Text that is only whitespace counts as empty. An error dialog is shown and false is
    // returned, so nothing is sent.
    if (text.trim().isEmpty()) {
      DialogHelper.createDialogFromStringResIds(activity,
          R.string.crash_report_dialog_empty_title,
          R.string.crash_report_dialog_empty_message,
          null);
      return false;
    }

    // The project is read from the adapter when the dialog is confirmed, so the report carries
    // whatever is selected at that moment.
    CrashReporter.getInstance().sendReport(activity, activity.adapter.getSelectedProject(), text);
    return true;
  }
}
