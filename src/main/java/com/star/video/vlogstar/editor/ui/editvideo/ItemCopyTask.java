/*
 * Builds the copy of one timeline item as a Single. A sound track gets its audio data duplicated
 * by the presenter's audio manager, which is then notified. Any other item is rebuilt by the
 * presenter from its subtitle data. The copy, or any exception thrown on the way, goes to the
 * emitter, so a subscriber always hears exactly one outcome.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import unnamed.BubbleItem;
import unnamed.SoundTrack;

/**
 * Produces a copy of a timeline item.
 */
class ItemCopyTask implements SingleOnSubscribe<BubbleItem> {

    final EditVideoPresenter presenter;
    final BubbleItem item;

    ItemCopyTask(EditVideoPresenter presenter, BubbleItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void subscribe(SingleEmitter<BubbleItem> emitter) throws Exception {
        try {
            BubbleItem copy;
            // Audio data is copied and the audio manager notified before the new item is built.
            if (item instanceof SoundTrack) {
                AudioData data = presenter.audioManager.copyAudio((AudioData) this.item.getData());
                this.presenter.audioManager.notifyChanged();
                copy = new SoundTrack(data);
            } else {
                // Every item that is not a SoundTrack is cast to SubtitleData here; a
                // ClassCastException from other data is caught below and passed to onError.
                copy = presenter.createSubtitleItem((SubtitleData) item.getData());
            }

            emitter.onSuccess(copy);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
