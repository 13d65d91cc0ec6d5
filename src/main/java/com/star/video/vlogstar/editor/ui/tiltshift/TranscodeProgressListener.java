/*
 * Relays the exporter's progress values into the task's publishProgress, so onProgressUpdate sets
 * them on the progress dialog on the UI thread.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import unnamed.VideoExporter;

class TranscodeProgressListener implements VideoExporter.ExportListener {
    final TiltShiftFragment.TranscodeTask task;

    TranscodeProgressListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        task = transcodeTask;
    }

    @Override
    public void onProgress(int progress) {
        task.reportProgress(progress);
    }
}
