/*
 * Forwards the progress of a single, unsplit save task straight to the ShareManager's view,
 * unchanged.
 */
package com.star.video.vlogstar.editor.ui.save;

import unnamed.ClipSaveTask;

/** Listens to changes in export progress */
class ExportProgressListener implements ClipSaveTask.ProgressListener {
    final ShareManager manager;

    ExportProgressListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int percentage) {
        this.manager.view.updateProgress(percentage);
    }
}
