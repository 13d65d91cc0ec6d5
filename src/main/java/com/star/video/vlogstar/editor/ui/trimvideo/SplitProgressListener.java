/*
 * Forwards splitter progress to the split task's dialog and keeps the highest value reported so
 * far. A lower value, such as 40 after 60, shows 60 again. While there is no dialog, nothing is
 * recorded.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import com.star.video.vlogstar.editor.video.VideoSplitter;

class SplitProgressListener implements VideoSplitter.ProgressListener {
    private int progress;
    final TrimVideoPresenter.SplitTask splitTask;

    SplitProgressListener(TrimVideoPresenter.SplitTask splitTask) {
        this.splitTask = splitTask;
        progress = 0;
    }

    // The shown progress only grows, it never moves backwards.
    @Override
    public void onProgress(int value) {
        if (splitTask.getProgressDialog() != null) {
            if (progress < value) {
                progress = value;
            }
            splitTask.getProgressDialog().setProgress(progress);
        }
    }
}
