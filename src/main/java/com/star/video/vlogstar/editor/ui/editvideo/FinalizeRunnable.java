package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Action;

/**
 * Action that tells the view processing has finished.
 */
class FinalizeRunnable implements Action {
    final EditVideoPresenter presenter;

    FinalizeRunnable(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
        presenter.getView().onProcessingFinished();
    }
}
