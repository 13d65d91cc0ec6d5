/*
 * Cancel listener on the upload progress dialog; a back press or its cancel button cancels the
 * upload task.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadTask task;

    UploadCancelListener(UploadTask task){
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
