package com.star.video.vlogstar.editor.ui.trimsound;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands the extracted waveform to the view; a failure is only logged and leaves the view
 * unchanged.
 */
class WaveformObserver extends DisposableSingleObserver<float[]> {
    final TrimSoundPresenter presenter;

    WaveformObserver(TrimSoundPresenter trimSoundPresenter) {
        this.presenter = trimSoundPresenter;
    }

    @Override
    public void onSuccess(float[] waveform) {
        // audioData and durationMs are read from the presenter when the result arrives, not when
        // extraction started.
        this.presenter.getView().setupWaveform(this.presenter.audioData, this.presenter.durationMs, waveform);
    }

    @Override
    public void onError(Throwable error) {
        Logger.logException(error);
    }
}
