/*
 * Checks the text typed into the bug-report dialog. When the text is not blank, it sends the text
 * through the crash reporter along with the settings screen's current project.
 */
package com.star.video.vlogstar.editor.ui.settings;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.CrashReporter;

class CrashReportDialogListener implements DialogHelper.InputConfirmListener {
    final SettingsActivity activity;

    CrashReportDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String value) {
        // Whitespace-only input such as "   " trims to empty, so an explanatory dialog is shown,
        // nothing is sent and false is returned.
        if (value.trim().isEmpty()) {
            DialogHelper.createDialogFromStringResIds(activity,
                    R.string.crash_report_dialog_empty_title,
                    R.string.crash_report_dialog_empty_message,
                    null);
            return false;
        }

        CrashReporter.getInstance().sendReport(activity, activity.project, value);

        return true;
    }
}
