/*
 * Forwards each exporter progress value to FilterApplyTask.postProgress, which publishes it so
 * onProgressUpdate moves the dialog's bar on the main thread.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import unnamed.VideoExporter;

class FilterProgressListener implements VideoExporter.ExportListener {
    final AdjustDisplayFragment.FilterApplyTask task;

    FilterProgressListener(AdjustDisplayFragment.FilterApplyTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        task.postProgress(progress);
    }
}
