package com.star.video.vlogstar.editor.ui.tiltshift;

import unnamed.Transcoder;

/**
 * Passes progress through publishProgress so onProgressUpdate runs on the main thread.
 */
class TranscodeProgressListener implements Transcoder.ProgressListener {
    final TiltShiftFragment.TranscodeTask task;

    TranscodeProgressListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        task = transcodeTask;
    }

    @Override
    public void onProgress(int progress) {
        task.reportProgress(new Integer[] {progress});
    }
}
