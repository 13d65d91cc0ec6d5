/*
 * Adds 100 ms to the fragment's elapsed time, shows it formatted, and posts itself again, so it
 * ticks every 100 ms until removed.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import unnamed.DurationFormatter;

class TimeTickRunnable implements Runnable {
  final RecordVoiceFragment fragment;

  TimeTickRunnable(RecordVoiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.recordedTimeMs += 100;
    fragment.mTimeView.setText(DurationFormatter.format(fragment.recordedTimeMs));
    fragment.scheduleTimeTick();
  }
}
