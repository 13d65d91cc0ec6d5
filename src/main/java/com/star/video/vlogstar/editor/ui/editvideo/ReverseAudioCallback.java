/*
 * Receives the result of reversing a sound. A true result becomes a new track handed to the view,
 * a false result shows a failure dialog, and an error goes to the presenter's showError.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;
import unnamed.BubbleItem;

class ReverseAudioCallback extends DisposableSingleObserver<Boolean> {
    final AudioData audioData;
    final String outputPath;
    final EditVideoPresenter presenter;

    ReverseAudioCallback(EditVideoPresenter presenter, AudioData audioData,
                         String outputPath) {
        this.presenter = presenter;
        this.audioData = audioData;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess(Boolean value) {
        // Progress is hidden for both true and false before the branch; onError below never calls
        // hideProgress itself.
        presenter.getView().hideProgress();

        if (value) {
            // The SUCCESS log is written before the track is built, so it appears even if
            // createTrack then throws.
            Logger.log("SUCCESS");
            // Build a track from the original sound's settings, pointing at the new output file.
            BubbleItem track = presenter.createTrack(
                    audioData.getTitle(), audioData.getType(), outputPath,
                    audioData.getStartTime(),
                    audioData.getDuration(), audioData.getOffsetStart(),
                    audioData.getOffsetEnd(), audioData.getFadeIn(), audioData.getFadeOut()
            );
            presenter.getView().onTrackCreated(track);
        } else {
            // A false result is not treated as an error: it shows a dialog titled with the reverse
            // tool label and the reverse failure text.
            presenter.getView().showMessageDialog(R.string.edit_toolbar_item_reverse, R.string.reverse_fail_message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.showError(throwable);
    }
}
