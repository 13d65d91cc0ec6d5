/*
 * After a successful deletion, appends a DELETE entry listing the removed clip ids to the
 * project's log through the project info DAO, using the fragment's activity as context.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import com.star.video.vlogstar.editor.db.DatabaseHelper;

import io.reactivex.functions.Consumer;

class DeleteLogConsumer implements Consumer<Boolean> {
    final DeleteClipsPresenter presenter;
    final StringBuilder builder;

    DeleteLogConsumer(DeleteClipsPresenter presenter, StringBuilder builder) {
        this.presenter = presenter;
        this.builder = builder;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        DatabaseHelper.getInstance(presenter.getView().getActivity())
                .projectInfoDao().appendLog(presenter.project, " DELETE[" + builder.toString() + "]");
    }
}
