/*
 * Keeps the active audio and its full length in ms for the sound-trim screen, and converts
 * fractions of that length into offsets, clip times and a saved trim. loadAudio must run first: it
 * takes the audio from VideoProjectScope, measures durationMs, shows the audio and starts decoding
 * the waveform on the io scheduler through WaveformSource, with WaveformObserver handing the
 * samples to the view. saveTrim snapshots the project, writes offsets, duration and fades through
 * ProjectFinalizer and ends the edit.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.content.Context;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.UnsupportedAudioFileFormatException;

import java.io.IOException;
import java.sql.SQLException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectFinalizer;
import unnamed.ProjectHistory;
import unnamed.WaveformDecoder;

/**
 * Converts between fractions of the audio length, milliseconds and clip times; most methods
 * need audioData loaded and durationMs non-zero.
 */
public class TrimSoundPresenter extends BasePresenter<TrimSoundFragment> {
    /**
     * Package-visible so WaveformObserver can read it; null until loadAudio finds an active audio.
     */
    AudioData audioData;
    private VideoProject project;
    /**
     * Full file length in ms, not the trimmed part; all fractions here are relative to it.
     */
    long durationMs;

    TrimSoundPresenter() {
    }

    public long positionToTime(float fraction) {
        // Example: fraction 0.5, durationMs 10000, startTime 1000, offsetStart 2000 gives 4000;
        // fraction 0.1 gives -1000, returned as 0, and there is no upper clamp.
        float startTime = fraction * this.durationMs + this.audioData.getStartTime() - this.audioData.getOffsetStart();
        return startTime < 0.0f ? 0 : (long) startTime;
    }

    public void setEndFraction(float fraction) {
        // The cast truncates: 0.8 of 10000 gives 8000, and with offsetStart 2000 the duration
        // becomes 6000.
        this.audioData.setOffsetEnd((int) (fraction * this.durationMs));
        this.audioData.setDuration(this.audioData.getOffsetEnd() - this.audioData.getOffsetStart());
    }

    public VideoProject getProject() {
        return this.project;
    }

    public void loadActiveProject() {
        this.project = VideoProjectScope.getInstance().getActiveProject(getView().getActivity());
        if (this.project == null) {
            // Only logged; project stays null.
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
        }
    }

    public void refreshAudio() {
        if (this.audioData != null) {
            try {
                this.audioData.refresh();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public float timeToFraction(float time) {
        // Inverse of positionToTime, clamped to [0, 1]. Example: offsetStart 0, startTime 0, time
        // 2500, durationMs 10000 gives 0.25.
        float fraction = (this.audioData.getOffsetStart() - this.audioData.getStartTime() + time) / this.durationMs;
        if (fraction < 0.0f) {
            return 0.0f;
        }
        if (fraction > 1.0f) {
            return 1.0f;
        }
        return fraction;
    }

    public void setStartFraction(float fraction) {
        this.audioData.setOffsetStart((int) (this.durationMs * fraction));
        this.audioData.setDuration(this.audioData.getOffsetEnd() - this.audioData.getOffsetStart());
    }

    public void loadAudio(int audioId, int visibleSampleCount) {
        this.audioData = VideoProjectScope.getInstance().getActiveAudio();
        // With no active audio, nothing is loaded and durationMs keeps its previous value.
        if (this.audioData != null) {
            if (this.audioData.isFromAssets()) {
                try {
                    // Asset audio is measured through a file descriptor, other audio through its
                    // path.
                    this.durationMs = MediaUtils.getLength(getView().getContext().getAssets().openFd(this.audioData.getFile()));
                } catch (IOException e) {
                    // If the asset cannot be opened, durationMs stays unchanged, but the audio
                    // is still shown and the waveform still loads.
                    Logger.logException(e);
                }
            } else {
                this.durationMs = MediaUtils.getDuration(this.audioData.getFile());
            }
            getView().showAudioData(this.audioData);
            loadWaveform(visibleSampleCount);
        }
    }

    /**
     * The division is in float, so a durationMs of 0 gives Infinity rather than an exception.
     */
    public float getMinimumFraction() {
        // Example: durationMs 3000 gives a minimum selection of 0.01.
        return 30.0f / this.durationMs;
    }

    private void loadWaveform(int visibleSampleCount) {
        // Decoding runs on the io scheduler and the result is delivered on the main thread, where
        // WaveformObserver updates the view.
        Single<float[]> source = createWaveformObservable(getView().getContext(), visibleSampleCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        WaveformObserver waveformObserver = new WaveformObserver(this);
        source.subscribe(waveformObserver);
        addDisposable(waveformObserver);
    }

    private Single<float[]> createWaveformObservable(Context context, int visibleSampleCount) {
        // Lazy: nothing decodes until subscribed, and each subscription decodes again.
        return Single.create(new WaveformSource(this, context, visibleSampleCount));
    }

    public void setFades(boolean fadeIn, boolean fadeOut) {
        this.audioData.setFadeIn(fadeIn ? 1 : 0);
        this.audioData.setFadeOut(fadeOut ? 1 : 0);
    }

    public void saveTrim(boolean fadeIn, boolean fadeOut, float startFraction, float endFraction) {
        if (this.audioData != null) {
            // Refresh and snapshot both happen before any field changes; the offsets are then
            // rebuilt from the fractions, not from values set earlier by setStartFraction or
            // setEndFraction.
            refreshAudio();
            ProjectHistory.getInstance().saveSnapshot(this.project);
            int start = (int) (this.durationMs * startFraction);
            int end = (int) (this.durationMs * endFraction);
            // Example: durationMs 10000, fractions 0.25 and 0.75 give start 2500, end 7500,
            // duration 5000.
            this.audioData.setDuration(end - start);
            this.audioData.setOffsetStart(start);
            this.audioData.setOffsetEnd(end);
            this.audioData.setFadeIn(fadeIn ? 1 : 0);
            this.audioData.setFadeOut(fadeOut ? 1 : 0);
            ProjectFinalizer projectFinalizer = new ProjectFinalizer();
            projectFinalizer.setProject(this.audioData.getProject());
            projectFinalizer.saveAudio(this.audioData);
            // Reached only after saveAudio returns; with no audioData nothing is saved and the
            // view is not told.
            getView().cancelEdit();
        }
    }

    public int fractionToMillis(float fraction) {
        // Truncates: 0.33333 of 10000 gives 3333.
        return (int) (this.durationMs * fraction);
    }

    public float millisToFraction(int millis) {
        // Example: 2500 of 10000 gives 0.25; unlike timeToFraction, the result is not clamped.
        return (float) millis / this.durationMs;
    }

    /**
     * Runs on the io thread via WaveformSource, reading audioData and durationMs as they are at
     * that moment.
     */
    float[] extractWaveform(Context context, int visibleSampleCount) throws IOException, UnsupportedAudioFileFormatException {
        Logger.log("Visible sample count: " + visibleSampleCount);
        WaveformDecoder extractor = new WaveformDecoder();
        if (this.audioData.isFromAssets()) {
            return extractor.decode(this.audioData.getFile(), context.getAssets(), this.durationMs, visibleSampleCount);
        }
        return extractor.decode(this.audioData.getFile(), this.durationMs, visibleSampleCount);
    }
}
