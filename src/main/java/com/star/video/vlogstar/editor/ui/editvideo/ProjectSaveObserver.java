package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import unnamed.ResultObserver;

class ProjectSaveObserver extends ResultObserver<Boolean> {

    final EditVideoPresenter presenter;

    ProjectSaveObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean result) {
        presenter.getView().onProjectSaved();
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
