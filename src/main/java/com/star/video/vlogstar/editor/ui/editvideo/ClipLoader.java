package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;

import unnamed.AudioTimelineItem;
import unnamed.ResultEmitter;
import unnamed.SingleTask;
import unnamed.TimelineItem;

/**
 * Produces a copy of a timeline item.
 */
class ClipLoader implements SingleTask<TimelineItem> {

    final EditVideoPresenter presenter;
    final TimelineItem clip;

    ClipLoader(EditVideoPresenter presenter, TimelineItem clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public void load(ResultEmitter<TimelineItem> c) throws Exception {
        try {
            TimelineItem copy;
            // Audio data is copied and the audio manager notified before the new item is built.
            if (clip instanceof AudioTimelineItem) {
                AudioData data = presenter.audioManager.copyAudio((AudioData) this.clip.getData());
                this.presenter.audioManager.notifyChanged();
                copy = presenter.createAudioItem(data);
            } else {
                copy = presenter.createSubtitleItem((SubtitleData) clip.getData());
            }

            c.onSuccess(copy);
        } catch (Exception e) {
            c.onError(e);
        }
    }
}
