/*
 * Handles results of the chunk tasks built for a split export: each finished chunk is added to the
 * gallery, and the manager then starts the next chunk or ends the batch; a cancel only stops the
 * view's export state.
 */
package com.star.video.vlogstar.editor.ui.save;

import unnamed.ClipSaveTask;
import unnamed.MediaUtils;

/**
 * This callback handles export completion or cancellation.
 */
class ExportResultListener implements ClipSaveTask.ResultListener {
    final ShareManager manager;

    ExportResultListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onComplete(int method, String filePath) {
        MediaUtils.addToGallery(this.manager.view.getContext(), filePath);
        this.manager.onBatchChunkDone(method);
    }

    @Override
    public void onCancel() {
        if (this.manager.view != null) {
            this.manager.view.onExportStopped();
        }
    }

    @Override
    public void onStatus(int errorCode, boolean success) {
    }
}
