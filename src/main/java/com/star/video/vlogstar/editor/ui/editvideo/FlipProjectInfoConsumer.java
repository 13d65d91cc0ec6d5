/*
 * After a flip, refreshes the presenter's project info and logs a FLIP entry for the presenter's
 * current clip; the Boolean result is not read.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.functions.Consumer;

class FlipProjectInfoConsumer implements Consumer<Boolean> {

    final EditVideoPresenter presenter;

    FlipProjectInfoConsumer(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        this.presenter.projectInfo.refresh();
        this.presenter.database.projectInfoDao().appendLog(presenter.project, " FLIP[" + presenter.currentClip.getId() + "]");
    }

}
