package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import unnamed.ResultObserver;

/**
 * The Boolean result is ignored.
 */
class SelectedClipRefreshObserver extends ResultObserver<Boolean> {

    final EditVideoPresenter presenter;

    SelectedClipRefreshObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean ok) {
        // Reads selectedClip when the result arrives, not when the work started.
        this.presenter.getView().updateClip(this.presenter.selectedClip);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged. The view is left unchanged.
        Logger.logError(e);
    }
}
