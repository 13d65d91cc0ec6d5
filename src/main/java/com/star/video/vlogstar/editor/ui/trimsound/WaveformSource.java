/*
 * Wraps the presenter's extractWaveform as a Single source: each subscription decodes on the
 * thread it runs on (io, as loadWaveform sets it) and emits either the samples or, for any
 * Exception thrown, an error.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class WaveformSource implements SingleOnSubscribe<float[]> {
    final Context context;
    final int visibleSampleCount;
    final TrimSoundPresenter presenter;

    WaveformSource(TrimSoundPresenter trimSoundPresenter, Context context, int visibleSampleCount) {
        this.presenter = trimSoundPresenter;
        this.context = context;
        this.visibleSampleCount = visibleSampleCount;
    }

    @Override
    public void subscribe(SingleEmitter<float[]> emitter) throws Exception {
        try {
            emitter.onSuccess(this.presenter.extractWaveform(this.context, this.visibleSampleCount));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
