/*
 * Runs on the UI thread after recording stops, with the file path the recorder reported, or null
 * when no file was written.
 */
package com.star.video.vlogstar.editor.ui.camera;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.io.File;

class RecordingStopRunnable implements Runnable {

  final RecordingEventListener owner;
  final String filePath;

  RecordingStopRunnable(RecordingEventListener owner, String filePath) {
    this.owner = owner;
    this.filePath = filePath;
  }

  @Override
  public void run() {
    // A non-null path is added to the recording and becomes the output file, and the recording is
    // marked done, all before a frame is captured. The capture runs only while a recorder exists.
    if (filePath != null) {
      owner.activity.addFileToRecording(filePath);
      owner.activity.outputFile = new File(filePath);
      owner.activity.markRecordingDone();
      if (owner.activity.cameraRecorder != null) {
        owner.activity.captureFrame();
      }
    } else {
      // no file was written: warn when the clip was shorter than one second
      if (owner.activity.cameraRecorder != null && owner.activity.cameraRecorder.hasStarted() && owner.activity.mChronometer.getTimeElapsed() < 1000L) {
        // The warning needs a recorder that actually started and a chronometer under 1000 ms, so
        // an attempt that never began shows nothing.
        DialogHelper.createDialogFromStringResIds(owner.activity, R.string.edit_message_video_is_too_short, R.string.camera_import_fail_too_short_message, null);
      }
    }
  }
}
