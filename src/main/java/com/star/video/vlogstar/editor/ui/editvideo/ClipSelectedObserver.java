/*
 * Handles the result of a clip lookup: on success it hands the clip to the presenter's view, and
 * on failure it only logs, so the view is never told.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ClipSelectedObserver extends DisposableSingleObserver<VideoClip> {

    final EditVideoPresenter presenter;

    ClipSelectedObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VideoClip clip) {
        this.presenter.getView().onClipSelected(clip);
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(e);
    }

}
