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
class ClipLoader implements SingleOnSubscribe<BubbleItem> {

    final EditVideoPresenter presenter;
    final BubbleItem clip;

    ClipLoader(EditVideoPresenter presenter, BubbleItem clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public void subscribe(SingleEmitter<BubbleItem> c) throws Exception {
        try {
            BubbleItem copy;
            // Audio data is copied and the audio manager notified before the new item is built.
            if (clip instanceof SoundTrack) {
                AudioData data = presenter.audioManager.copyAudio((AudioData) this.clip.getData());
                this.presenter.audioManager.notifyChanged();
                copy = new SoundTrack(data);
            } else {
                copy = presenter.createSubtitleItem((SubtitleData) clip.getData());
            }

            c.onSuccess(copy);
        } catch (Exception e) {
            c.onError(e);
        }
    }
}
