/*
 * Body of the recording thread, which runs the presenter's write loop until it returns.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

class RecordingRunnable implements Runnable {
  final RecordVoicePresenter presenter;

  RecordingRunnable(RecordVoicePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    presenter.writeAudioLoop();
  }
}
