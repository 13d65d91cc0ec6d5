package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;
import unnamed.ResultObserver;

class ClipSelectObserver extends ResultObserver<VideoClip> {
    final EditVideoPresenter presenter;

    ClipSelectObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(VideoClip videoClip) {
        presenter.getView().onClipSelected(videoClip);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
