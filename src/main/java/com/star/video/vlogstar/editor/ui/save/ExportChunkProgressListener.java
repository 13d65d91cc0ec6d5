/*
 * Maps one chunk's progress onto the whole batch's progress bar, using the chunk's index and the
 * batch's chunk total; it does nothing once the batch is gone.
 */
package com.star.video.vlogstar.editor.ui.save;

import unnamed.ClipSaveTask;

/** Listener that combines progress of each video chunk */
class ExportChunkProgressListener implements ClipSaveTask.ProgressListener {
    final ClipSaveTask chunk;
    final ShareManager manager;

    ExportChunkProgressListener(ShareManager manager, ClipSaveTask chunk) {
        this.manager = manager;
        this.chunk = chunk;
    }

    @Override
    public void onProgress(int percentage) {
        if (this.manager.batch == null) {
            return;
        }
        // Integer math: with 3 chunks, index 1 at 50% gives 100/3 = 33 plus 50/3 = 16, so 49.
        this.manager.view.updateProgress(this.chunk.getIndex() * 100 / this.manager.batch.totalChunks
                + percentage / this.manager.batch.totalChunks);
    }
}
