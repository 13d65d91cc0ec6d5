/*
 * An RxJava Action that, when run, tells the presenter's current view to hide its progress
 * indicator.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Action;

class FinalizeRunnable implements Action {
    final EditVideoPresenter presenter;

    FinalizeRunnable(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
        presenter.getView().hideProgress();
    }
}
