/*
 * Relays boomerang encoding progress to the GIF export task, scaled into the bar's upper half: 40
 * becomes 40/2 + 50 = 70.
 */
package com.star.video.vlogstar.editor.ui.save;

import unnamed.GifEncoder;

/** Listens to updates of GIF export progress */
class GifFrameListener implements GifEncoder.ProgressListener {
    final ShareManager.GifExportTask task;

    GifFrameListener(ShareManager.GifExportTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        this.task.publishFrameProgress(new Integer[]{Integer.valueOf((progress / 2) + 50)});
    }
}
