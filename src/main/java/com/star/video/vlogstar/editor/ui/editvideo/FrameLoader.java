/*
 * Source for a Single that runs the presenter's loadFrames and emits the resulting list. Any
 * exception from loading is caught and emitted as the Single's error instead of escaping
 * subscribe.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

class FrameLoader implements SingleOnSubscribe<List<VideoFrame>> {
    final EditVideoPresenter presenter;

    FrameLoader(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(SingleEmitter<List<VideoFrame>> emitter) throws Exception {
        try {
            emitter.onSuccess(presenter.loadFrames());
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }
}
