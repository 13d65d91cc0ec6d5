package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * Ignores the Disposable it receives and shows progress for index.
 */
class ItemAcceptConsumer implements Consumer<Disposable> {
    final EditVideoPresenter presenter;
    final int index;

    ItemAcceptConsumer(EditVideoPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.getView().showProgress(index);
    }
}
