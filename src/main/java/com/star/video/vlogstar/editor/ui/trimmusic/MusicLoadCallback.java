/*
 * Receives the result of loading the track's samples for the trim-music screen. In either outcome
 * it first hides the activity's progress indicator.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class MusicLoadCallback extends DisposableSingleObserver<float[]> {

    final TrimMusicActivity activity;

    MusicLoadCallback(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(float[] value) {
        activity.hideProgress();
        activity.applyCutRange();
    }

    @Override
    public void onError(Throwable t) {
        activity.hideProgress();
        Logger.logException(t);
        DialogHelper.showDialogWithMessage(
                activity,
                activity.getString(R.string.msg_cannot_read_media_file),
                true,
                (dialog, which) -> activity.cancelAndFinish());
    }
}
