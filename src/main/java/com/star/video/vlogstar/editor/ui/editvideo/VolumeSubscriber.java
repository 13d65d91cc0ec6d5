/*
 * Applies a volume change when subscribed: the selected audio always takes the new value. Its
 * stored data is updated and saved only when applyVolume is set, the data exists and its volume
 * differs, and the first such change calls beforeVolumeChange once.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.AudioData;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

class VolumeSubscriber implements CompletableOnSubscribe {

    final EditVideoPresenter presenter;
    final int volume;
    final boolean applyVolume;

    VolumeSubscriber(EditVideoPresenter presenter, int volume, boolean applyVolume) {
        this.presenter = presenter;
        this.volume = volume;
        this.applyVolume = applyVolume;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        presenter.selectedAudio.setVolume(volume);
        AudioData data = presenter.selectedAudio.getData();

        if (applyVolume && data != null && data.getVolume() != volume) {
            if (!presenter.volumeChanged) {
                presenter.beforeVolumeChange();
                presenter.volumeChanged = true;
            }
            presenter.audioManager.setVolume(data, volume);
            presenter.audioManager.saveAudio(data);
        }
        // Completes after any save; an exception thrown above reaches the subscriber through
        // onError instead, as Completable.create does.
        emitter.onComplete();
    }

}
