/*
 * Runs after a clip copy has finished: it signals the audio manager that something changed, then
 * appends a COPY entry to the project log.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import io.reactivex.functions.Consumer;

/**
 * source is the copied clip, and the accept argument is the new copy.
 */
class ClipCopyConsumer implements Consumer<VideoClip> {

    final EditVideoPresenter presenter;
    final VideoClip source;

    ClipCopyConsumer(EditVideoPresenter presenter, VideoClip clip) {
        this.presenter = presenter;
        this.source = clip;
    }

    @Override
    public void accept(VideoClip copy) throws Exception {
        this.presenter.audioManager.notifyChanged();
        // For source id 12 and copy id 13, this appends " COPY[12]>13".
        this.presenter.database.projectInfoDao().appendLog(presenter.project, " COPY[" + source.getId() + "]>" + copy.getId());
    }

}
