/*
 * Cancel-button handler on the upload progress dialog; cancelling the dialog also fires the
 * dialog's own cancel listener.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final UploadTask task;

    DialogCancelListener(UploadTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
