/*
 * Forwards a VideoExporter's progress to the cut task's progress dialog, and skips each update
 * while the task has no dialog.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import unnamed.VideoExporter;

class CutProgressListener implements VideoExporter.ExportListener {
    final TrimVideoPresenter.CutTask task;

    CutProgressListener(TrimVideoPresenter.CutTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        if (task.getProgressDialog() != null) {
            task.getProgressDialog().setProgress(progress);
        }
    }
}
