/*
 * Runs on the UI thread when a stop-motion clip hits its limit. It re-arms recording, re-enables
 * the controls, zeroes the chronometer and tells the user at the top of the screen.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.Gravity;
import android.widget.Toast;

import com.star.video.vlogstar.editor.R;

class StopMoLimitRunnable implements Runnable {

  final RecordingStateListener owner;

  StopMoLimitRunnable(RecordingStateListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.startPending = true;
    owner.activity.doneEnabled = true;
    owner.activity.enableControlsAfterRecording();
    owner.activity.mChronometer.stopCounting();
    owner.activity.mChronometer.resetCounter();
    owner.activity.recordingEnabled = true;

    Toast toast = Toast.makeText(owner.activity.getApplicationContext(), "You have reached the 10s limit for Stop-Mo. You may begin recording a new Stop-Mo clip now.", Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    toast.show();
    // This progress stays up until RecordingStateListener.onRecordingFinished hides it.
    owner.activity.showProgress(R.string.share_save_video);
  }
}
