/*
 * Receives the result of reversing a video clip. On true it checks the output file, builds a
 * reversed clip from it and the source clip, and swaps that clip in on the view; false shows a
 * failure dialog.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class ReverseVideoCallback extends DisposableSingleObserver<Boolean> {
    final EditVideoPresenter presenter;
    final VideoClip clip;
    final String outputPath;

    ReverseVideoCallback(EditVideoPresenter presenter, String outputPath, VideoClip clip) {
        this.presenter = presenter;
        this.outputPath = outputPath;
        this.clip = clip;
    }

    @Override
    public void onSuccess(Boolean value) {
        presenter.getView().hideProgress();

        if (value) {
            Logger.log("SUCCESS");
            try {
                File file = new File(outputPath);
                // Even after true, a missing output file goes to onError as a
                // FileNotFoundException and no clip is built.
                if (!file.exists()) {
                    onError(new FileNotFoundException("Output file doesn't exist."));
                    return;
                }

                VideoClip newClip = presenter.createReversedClip(outputPath, clip);
                // The frame loader is released before the view replaces the clip, and any
                // exception from these steps is passed to onError, which calls showError.
                presenter.frameLoader.release();
                presenter.getView().replaceClip(newClip);
            } catch (Exception e) {
                onError(e);
            }
        } else {
            presenter.getView().showMessageDialog(R.string.edit_toolbar_item_reverse, R.string.reverse_fail_message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.showError(throwable);
    }
}
