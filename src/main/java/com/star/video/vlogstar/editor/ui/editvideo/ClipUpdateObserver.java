/*
 * Observer for a finished clip update. On success it reloads the timeline first and then reselects
 * the presenter's current clip in the view, so the selection is drawn against the fresh timeline.
 * Errors are only logged.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ClipUpdateObserver extends DisposableSingleObserver<Boolean> {
    final EditVideoPresenter presenter;
    final boolean keepPosition;

    ClipUpdateObserver(EditVideoPresenter presenter, boolean keepPosition) {
        this.presenter = presenter;
        this.keepPosition = keepPosition;
    }

    @Override
    public void onSuccess(Boolean result) {
        presenter.reloadTimeline();
        presenter.getView().onClipSelected(presenter.currentClip);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
