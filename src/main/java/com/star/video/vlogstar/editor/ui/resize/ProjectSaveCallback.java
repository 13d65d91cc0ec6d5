/*
 * Receives, on the main thread, the result of the photo export started by ResizeVideoPresenter.
 */
package com.star.video.vlogstar.editor.ui.resize;

import unnamed.Logger;

import io.reactivex.observers.DisposableSingleObserver;

class ProjectSaveCallback extends DisposableSingleObserver<Boolean> {

    final ResizeVideoPresenter presenter;

    ProjectSaveCallback(ResizeVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The Boolean result is not checked: any success hides the progress dialog and calls
        // onCropCompleted, which reloads the project and closes the screen.
        presenter.view.showProgress(false);
        presenter.view.onCropCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.logException(throwable);
        // An export error is logged and the screen still closes, without its progress dialog.
        presenter.view.showProgress(false);
        presenter.view.onCropCompleted();
    }
}
