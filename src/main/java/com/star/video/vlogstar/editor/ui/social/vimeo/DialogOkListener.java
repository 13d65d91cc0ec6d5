/*
 * Handler for the upload-complete dialog that opens the rating dialog. The activity is captured at
 * construction because UploadTask dismisses the fragment right after creating this listener.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.app.Activity;
import android.content.DialogInterface;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

class DialogOkListener implements DialogInterface.OnClickListener {
    final UploadTask task;
    final Activity activity;
    DialogOkListener(UploadTask task){
        this.task = task;
        this.activity = task.fragment.getActivity();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.showRatingDialog(activity);
    }
}
