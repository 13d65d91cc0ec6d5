/*
 * An RxJava Consumer that refreshes the presenter's bubbleHolder for every Boolean it receives,
 * whether the value is true or false.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;

class RefreshConsumer implements Consumer<Boolean> {
    final EditVideoPresenter presenter;

    RefreshConsumer(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean b) throws Exception {
        presenter.bubbleHolder.refresh();
    }
}
