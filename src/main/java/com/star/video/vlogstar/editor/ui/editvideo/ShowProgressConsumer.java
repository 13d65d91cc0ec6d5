/*
 * Shows the presenter's progress indicator with the given title when a reactive chain is
 * subscribed to. The Disposable it is handed is never used.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * Ignores the Disposable it receives and shows progress for titleStringId.
 */
class ShowProgressConsumer implements Consumer<Disposable> {
    final EditVideoPresenter presenter;
    final int titleStringId;

    ShowProgressConsumer(EditVideoPresenter presenter, int titleStringId) {
        this.presenter = presenter;
        this.titleStringId = titleStringId;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.getView().showProgress(titleStringId);
    }
}
