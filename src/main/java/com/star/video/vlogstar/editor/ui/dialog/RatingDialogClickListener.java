/*
 * Holds an Activity taken from the share dialog at construction. Any button click shows the rating
 * dialog with it, whichever button was pressed and whatever dialog is passed in.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK on the "uploaded" dialog shows the rating dialog. The activity is read when the dialog is
 * built, because the share dialog is gone by the time OK is pressed.
 */
class RatingDialogClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RatingDialogClickListener(SnapchatShareDialog dialog) {
        this.activity = dialog.getActivity();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.showRatingDialog(activity);
    }
}
