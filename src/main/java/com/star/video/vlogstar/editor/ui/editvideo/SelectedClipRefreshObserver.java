/*
 * When a clip update completes, asks the view to replace its clip with the presenter's current
 * clip; on error it only logs and leaves the view unchanged.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class SelectedClipRefreshObserver extends DisposableSingleObserver<Boolean> {

    final EditVideoPresenter presenter;

    SelectedClipRefreshObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean ok) {
        // Reads currentClip when the result arrives, not when the work started.
        this.presenter.getView().replaceClip(this.presenter.currentClip);
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(e);
    }
}
