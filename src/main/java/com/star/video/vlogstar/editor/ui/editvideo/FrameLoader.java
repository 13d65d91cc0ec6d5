package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.EmitterSource;
import unnamed.ResultEmitter;

class FrameLoader implements EmitterSource<List<VideoFrame>> {
    final EditVideoPresenter presenter;

    FrameLoader(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ResultEmitter<List<VideoFrame>> e) throws Exception {
        try {
            e.onSuccess(presenter.loadFrames());
        } catch (Exception ex) {
            e.onError(ex);
        }
    }
}
