/*
 * Upload progress sink that logs each percentage and shows it on the task's progress dialog. It
 * reports cancelled once that dialog is missing or no longer showing.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import unnamed.Logger;
import unnamed.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final UploadTask task;

    UploadProgressListener(UploadTask task){
        this.task = task;
    }

    @Override
    public void onProgress(float progress) {
        Logger.d("sent percentage " + progress);
        // The cast truncates, so 42.9 shows as 42.
        task.getProgressDialog().setProgress((int) progress);
    }

    @Override
    public boolean isCancelled() {
        return task.getProgressDialog() == null || !task.getProgressDialog().isShowing();
    }
}
