/*
 * Handles the result of a rotate: on success it logs the current clip's angle and reports that
 * clip to the view, and on error it only logs.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class RotateObserver extends DisposableSingleObserver<Boolean> {

    final EditVideoPresenter presenter;

    RotateObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * The Boolean value is not checked, so a false result is reported the same way as a true one.
     */
    @Override
    public void onSuccess(Boolean ok) {
        // Logs and reports currentClip as it is when the result arrives.
        Logger.debug("clip set new rotate angle %d", this.presenter.currentClip.getRotateAngle());
        this.presenter.getView().onClipRotated(this.presenter.currentClip);
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(e);
    }
}
