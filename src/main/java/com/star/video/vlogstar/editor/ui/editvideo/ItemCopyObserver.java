/*
 * Takes the outcome of copying a timeline item. A successful copy goes to the presenter's view as
 * a newly created track, and a failure either opens an error dialog over that view or is only
 * written to the log.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.R;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;
import unnamed.BubbleItem;

class ItemCopyObserver extends DisposableSingleObserver<BubbleItem> {

    final EditVideoPresenter presenter;

    ItemCopyObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BubbleItem copy) {
        // The view is fetched from the presenter when the result arrives; no view is kept here.
        this.presenter.getView().onTrackCreated(copy);
    }

    @Override
    public void onError(Throwable e) {
        // Only IllegalArgumentException is shown to the user. Other failures are logged silently.
        if (e instanceof IllegalArgumentException) {
            DialogHelper.showErrorDialog(this.presenter.getView(), R.string.edit_error_copy_audio);
        } else {
            Logger.logError(e);
        }
    }

}
