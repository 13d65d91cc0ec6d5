package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.R;

import unnamed.Logger;
import unnamed.ResultObserver;
import unnamed.TimelineItem;

class AudioCopyObserver extends ResultObserver<TimelineItem> {

    final EditVideoPresenter presenter;

    AudioCopyObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(TimelineItem clip) {
        this.presenter.getView().addTimelineItem(clip);
    }

    @Override
    public void onError(Throwable e) {
        // Only IllegalArgumentException is shown to the user. Other failures are logged silently.
        if (e instanceof IllegalArgumentException) {
            this.presenter.getView().showError(R.string.edit_error_copy_audio);
        } else {
            Logger.logError(e);
        }
    }

}
