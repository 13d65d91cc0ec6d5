/*
 * After a project save succeeds, redraws the presenter's view using the view's own current refresh
 * state, whatever the boolean result; errors are only logged.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ProjectSaveObserver extends DisposableSingleObserver<Boolean> {

    final EditVideoPresenter presenter;

    ProjectSaveObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean result) {
        presenter.getView().refresh(presenter.getView().getRefreshState());
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
