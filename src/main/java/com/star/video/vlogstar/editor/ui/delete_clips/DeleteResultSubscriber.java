/*
 * Handles the deletion result: on success it hides progress and lets the fragment close with
 * changes, and on failure it hides progress, logs the error and leaves the screen open.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class DeleteResultSubscriber extends DisposableSingleObserver<Boolean> {
    final DeleteClipsPresenter presenter;

    DeleteResultSubscriber(DeleteClipsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        presenter.getView().hideProgress();
        presenter.getView().onDeleteSucceeded();
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.getView().hideProgress();
        Logger.error(e);
    }
}
