package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import unnamed.ResultObserver;

class ClipUpdateObserver extends ResultObserver<Boolean> {
    final EditVideoPresenter presenter;
    final boolean keepPosition;

    ClipUpdateObserver(EditVideoPresenter presenter, boolean keepPosition) {
        this.presenter = presenter;
        this.keepPosition = keepPosition;
    }

    @Override
    public void onNext(Boolean result) {
        presenter.reloadTimeline();
        presenter.getView().showClip(presenter.currentClip, keepPosition);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
