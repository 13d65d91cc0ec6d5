/*
 * Single-result observer that hands a loaded video clip to the presenter's view as the selected
 * clip. A failure is only logged, so the view keeps its previous selection.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ClipSelectObserver extends DisposableSingleObserver<VideoClip> {
    final EditVideoPresenter presenter;

    ClipSelectObserver(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VideoClip videoClip) {
        presenter.getView().onClipSelected(videoClip);
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
