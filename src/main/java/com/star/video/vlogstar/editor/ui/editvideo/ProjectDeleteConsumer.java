package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;

class ProjectDeleteConsumer implements Consumer<Boolean> {

    final EditVideoPresenter presenter;

    ProjectDeleteConsumer(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        presenter.onClipDeleted();

        presenter.database.projectInfoDao().appendLog(presenter.project, " DELETE[" + presenter.currentClip.getId() + "]");
    }
}
