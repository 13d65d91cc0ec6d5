/*
 * Runs once a clip deletion finishes: the presenter handles the deletion first, then a DELETE
 * entry with the current clip's id is appended to the project's log; the Boolean value is not
 * read.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;

class ClipDeleteConsumer implements Consumer<Boolean> {

    final EditVideoPresenter presenter;

    ClipDeleteConsumer(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        presenter.onClipDeleted();

        presenter.database.projectInfoDao().appendLog(presenter.project, " DELETE[" + presenter.currentClip.getId() + "]");
    }
}
