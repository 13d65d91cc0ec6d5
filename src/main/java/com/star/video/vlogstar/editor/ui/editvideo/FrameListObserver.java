/*
 * Receives the frame list the presenter loaded. It stores the list on the presenter, then passes
 * it with the presenter's current bubbles and waveform to the optional callback, which is skipped
 * when null. Finally it calls the presenter's own onFramesLoaded. Errors are only logged.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class FrameListObserver extends DisposableSingleObserver<List<VideoFrame>> {

    final EditVideoPresenter presenter;
    final EditVideoPresenter.FramesCallback callback;

    FrameListObserver(EditVideoPresenter presenter, EditVideoPresenter.FramesCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<VideoFrame> videoFrames) {
        presenter.frames = videoFrames;
        if (callback != null) {
            callback.onFramesLoaded(videoFrames, presenter.bubbles, presenter.waveform);
        }

        presenter.onFramesLoaded(videoFrames);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
