/*
 * An RxJava Action with the same body as FinalizeRunnable: running it asks the presenter's view to
 * hide its progress indicator.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Action;

class HideProgressRunnable implements Action {
    final EditVideoPresenter presenter;

    HideProgressRunnable(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
        presenter.getView().hideProgress();
    }
}
