/*
 * Runs the save on the subscribing thread. It encodes the raw audio to MP4, and only on success
 * saves the project and adds the clip as a new sound. The emitted flag is the encode result, and
 * exceptions go to onError.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import com.star.video.vlogstar.editor.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import unnamed.ProjectRepository;

class RecordTask implements SingleOnSubscribe<Boolean> {
  final RecordVoicePresenter presenter;

  RecordTask(RecordVoicePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
    try {
      boolean conversionSuccess = presenter.encodeAudioToVideo();
      if (conversionSuccess) {
        ProjectRepository.instance().saveProject(presenter.project);
        // The title is a string prefix plus a 1-based index; with two sounds already present the
        // new one gets 3.
        String title = presenter.getView().getString(R.string.sound_voice_title_prefix) + " " + presenter.nextSoundIndex();

        // The sound spans the whole clip, with offsetStart 0, offsetEnd equal to durationMs, and
        // no fades.
        presenter.addSound(
                title,
                3,
                presenter.videoPath,
                presenter.startPosition,
                presenter.durationMs,
                0,
                presenter.durationMs,
                0, 0);
      }
      emitter.onSuccess(conversionSuccess);
    } catch (Exception e) {
      emitter.onError(e);
    }
  }
}
