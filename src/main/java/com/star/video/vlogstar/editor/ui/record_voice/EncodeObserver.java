/*
 * Receives the background save result on the main thread. Success and error alike hide the
 * progress dialog and report to the presenter; an error is logged first and then reported as a
 * failed save.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import io.reactivex.observers.DisposableSingleObserver;
import unnamed.Logger;

class EncodeObserver extends DisposableSingleObserver<Boolean> {
  final RecordVoicePresenter presenter;

  EncodeObserver(RecordVoicePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Boolean success) {
    presenter.getView().hideProgress();
    presenter.onSaveFinished(success);
  }

  @Override
  public void onError(Throwable throwable) {
    Logger.logError(throwable);
    presenter.getView().hideProgress();
    presenter.onSaveFinished(false);
  }
}
