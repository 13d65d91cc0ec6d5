/*
 * Runs a screen where the user trims an audio track on two wave views, one in FROM_START mode
 * whose left handle marks the start and one in FROM_END mode whose right handle marks the end.
 * onCreate reads the source from the intent, a file path or a database audio record, then decodes
 * the waveform on an io thread; that decode also prepares the MediaPlayer and reads its duration.
 * Playback starts only through seekToFraction, and pauseHandler can stop it again. saveAndFinish
 * turns both cut fractions into milliseconds and returns them.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.exception.UnsupportedAudioFileFormatException;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.DurationFormatter;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProjectFinalizer;
import unnamed.WaveformDecoder;

public class TrimMusicActivity extends BaseActivity{
    ImageButton mPlayButton;
    TrimAudioWaveView mStartMusicView;
    TextView mStartTimeTV;
    TextView mStopTimeTV;
    TrimAudioWaveView mStopMusicView;
    TextView fadeInButton;
    TextView fadeOutButton;
    ViewGroup adLayout;

    MediaPlayer player;
    private String audioTitle;
    private String audioPath;
    private File audioFile;
    private float[] samples;
    private AudioData audioData;
    private CompositeDisposable requestQueue;
    /**
     * Track length in ms: first the intent extra, -1 when missing, then the player's duration
     * after each successful preparation.
     */
    int durationMs;
    /**
     * Set whenever the player is not meant to run; seekToFraction starts playback only while it is
     * set.
     */
    boolean paused;
    /**
     * Set only by a successful prepareMediaPlayer; seeking, pausing and release all depend on it.
     */
    private boolean prepared;
    /**
     * Created with the activity on the main thread, so runnables posted from the io thread still
     * run on the main looper.
     */
    Handler handler=new Handler();

    /**
     * Cancels trimming and closes the screen.
     */
    final void cancelAndFinish() {

        setResult(RESULT_CANCELED, new Intent());

        releasePlayer();

        finish();
    }

    private void loadWaveform() {
        // Decoding runs on the io scheduler and the result arrives on the main thread; the
        // callback is kept in requestQueue so onDestroy can dispose it.
        showProgress(R.string.loading);
        Single<float[]> request = loadSamplesAsync(this).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
        MusicLoadCallback callback = new MusicLoadCallback(this);
        request.subscribe(callback);
        requestQueue.add(callback);
    }


    private boolean prepareMediaPlayer() {
        try {
            // reset lets the same player be prepared again after an earlier attempt; prepare
            // blocks until ready, and the first call runs on the io thread inside decodeWaveform.
            player.reset();
            setPlayerDataSource();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();

            // At the end of the track both pointers are parked on the last bar and the button
            // shows the paused state.
            player.setOnCompletionListener((mp) -> {
                paused = true;
                mStartMusicView.seekToPercent(1.0);
                mStopMusicView.seekToPercent(1.0);
                mStartMusicView.invalidate();
                mStopMusicView.invalidate();
                updatePlayButton();
            });

            durationMs = player.getDuration();
            // Starts the progress task 100 ms after a successful prepare.
            handler.postDelayed(progressUpdater, 100L);

           prepared=true;
        } catch (IllegalArgumentException|IllegalStateException e) {
            player.reset();
            prepared=false;
        } catch (IOException e) {
            e.printStackTrace();
            prepared=false;
        }

        return prepared;
    }

    private Runnable progressUpdater = new PlaybackProgressTask(this);


    final void applyCutRange() {
        float leftHandlePos, rightHandlePos;

        // Saved offsets become handle fractions, e.g. a start of 15000 ms on a 60000 ms track
        // gives 0.25; without a record the cut spans the whole track.
        if (audioData != null) {
            fadeInButton.setActivated(audioData.isFadeIn());
            fadeOutButton.setActivated(audioData.isFadeOut());

            int offsetStart = audioData.getOffsetStart();
            int offsetEnd = audioData.getOffsetEnd();

            leftHandlePos = offsetStart / (float) durationMs;
            rightHandlePos = offsetEnd / (float) durationMs;

            setTimeText(mStartTimeTV, offsetStart);
            setTimeText(mStopTimeTV, offsetEnd);
        } else {
            leftHandlePos = 0f;
            rightHandlePos = 1f;
        }

        // Both views get the same two fractions; each treats only the handle its mode names as the
        // cut.
        mStartMusicView.setup(samples, TrimAudioWaveView.CutSide.FROM_START, leftHandlePos, rightHandlePos);
        mStopMusicView.setup(samples, TrimAudioWaveView.CutSide.FROM_END, leftHandlePos, rightHandlePos);

        // The cut handles are not selectable, so dragging them falls through to scrolling, which
        // carries the cut handle along with the track.
        mStartMusicView.setLeftHandleSelectable(false);
        mStopMusicView.setRightHandleSelectable(false);

        // Both pointers are placed at the start view's cut, so the stop view's pointer also begins
        // at the start position.
        mStartMusicView.seekToPercent(mStartMusicView.getCutLinePositionOnTrackInPercents());
        mStopMusicView.seekToPercent(mStartMusicView.getCutLinePositionOnTrackInPercents());

        if (audioData == null) {
            setTimeText(mStartTimeTV, percentToMillis(mStartMusicView.getCutLinePositionOnTrackInPercents()));
            setTimeText(mStopTimeTV, percentToMillis(mStopMusicView.getCutLinePositionOnTrackInPercents()));
        }
        mStartMusicView.invalidate();
        mStopMusicView.invalidate();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        // The player is released only after a successful prepare.
        if (prepared) {
            player.release();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // A file path in the extras wins; without one the record is loaded by id, and on failure
        // the error is logged and audioData stays null.
        audioTitle = intent.getStringExtra("videoshop_audio_title");
        audioPath = intent.getStringExtra("videoshop_audio_file");
        audioFile = null;
        durationMs = intent.getIntExtra("videoshop_audio_duration", -1);

        if (audioPath == null) {
            int audioDataId = getIntent().getIntExtra("audio_id", 0);
            try {
                audioData = getDatabaseHelper().audioDao().queryForId(audioDataId);
                Logger.d("loaded audio: %s", audioData.toString());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    private void seekToCutStart() {
        seekToFraction(mStartMusicView.getCutLinePositionOnTrackInPercents());
    }

    private void saveAndFinish() {
        // Convert the cut positions into milliseconds.
        int offsetStart = (int) (durationMs * mStartMusicView.getCutLinePositionOnTrackInPercents());
        int offsetEnd = (int) (durationMs * mStopMusicView.getCutLinePositionOnTrackInPercents());
        int duration = offsetEnd - offsetStart;
        boolean isFadeIn = fadeInButton.isActivated();
        boolean isFadeOut = fadeOutButton.isActivated();

        // Only a database record is updated and saved; the result extras are returned in both
        // cases.
        if (audioData != null) {
            audioData.setDuration(duration);
            audioData.setOffsetStart(offsetStart);
            audioData.setOffsetEnd(offsetEnd);
            audioData.setFadeIn(isFadeIn ? 1 : 0);
            audioData.setFadeOut(isFadeOut ? 1 : 0);

            ProjectFinalizer project = new ProjectFinalizer();
            project.setProject(audioData.getProject());
            project.saveAudio(audioData);
        }

        Intent result = new Intent();
        result.putExtra("videoshop_audio_title", audioTitle);
        result.putExtra("videoshop_audio_file", audioPath);
        result.putExtra("videoshop_audio_offset_start", offsetStart);
        result.putExtra("videoshop_audio_offset_end", offsetEnd);
        result.putExtra("videoshop_audio_duration", duration);
        result.putExtra("videoshop_audio_fade_in", isFadeIn ? 1 : 0);
        result.putExtra("videoshop_audio_fade_out", isFadeOut ? 1 : 0);
        setResult(RESULT_OK, result);

        releasePlayer();

        finish();
    }

    /**
     * Attaches the listeners of both wave views.
     */
    private void setupListeners() {
        mStartMusicView.setListener(new StartHandleListener(this));
        mStopMusicView.setListener(new StopHandleListener(this));
    }

    /**
     * Define the data source for the media player
     *
     * @throws IOException if the source cannot be opened
     */
    private void setPlayerDataSource() throws IOException {
        // A file path takes priority. Without one, audioData must be non-null.
        // The player keeps its own copy of a descriptor, so each is closed once it is set.
        if (audioPath != null && audioFile != null) {
            try (FileInputStream stream = new FileInputStream(audioFile)) {
                player.setDataSource(stream.getFD());
            }
        } else {
            if (audioData.isFromAssets()) {
                try (AssetFileDescriptor afd = getAssets().openFd(audioData.getFile())) {
                    player.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength());
                }
            } else {
                player.setDataSource(audioData.getFile());
            }
        }
    }

    /*package*/ final void pausePlayback() {
        if (prepared) {
            // Any pending auto pause is dropped first; the player is paused only if it is actually
            // playing.
            pauseHandler.removeCallbacks(pauseAction);

            if (!paused && player.isPlaying()) {
                paused = true;
                updatePlayButton();
                player.pause();
            }
        }
    }


    private void updatePlayButton() {
        // Activated means playing.
        mPlayButton.setActivated(!paused);
    }

    @Override
    public void onBackPressed() {
        try {
            releasePlayer();
        } catch (Exception e) {
            Logger.error(e);
        }

        super.onBackPressed();
    }

    public void onClickCancel() {
        cancelAndFinish();
    }

    void onClickDone() {
        saveAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_music);
        ButterKnife.bind(this);
        showMessageResource(R.string.trim_music);
        // readIntentExtras runs before loadWaveform because decoding needs the path or record, and
        // pauseAction is assigned before anything can post it.
        readIntentExtras();
        requestQueue = new CompositeDisposable();
        player = new MediaPlayer();
        prepared =false;
        paused = true;

        pauseAction=()->pausePlayback();

        setupListeners();
        loadWaveform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.dispose();
        // Also when the system destroys the screen without cancel, done or back.
        releasePlayer();
    }

    void onFadeButtonClicked(View view) {
        view.setActivated(!view.isActivated());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the pending auto pause is cancelled; playback itself keeps running.
        pauseHandler.removeCallbacks(pauseAction);
    }

    void onPlayButtonClicked(View view) {
        // The state before the click decides the action: active pauses, inactive plays from the
        // start cut.
        boolean activated = view.isActivated();
        view.setActivated(!activated);
        if (activated) {
            pausePlayback();
        } else {
            seekToCutStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private Single<float[]> loadSamplesAsync(Context context) {
        return Single.create(emitter -> {
            try {
                // Stores samples on the activity as well as emitting them, so later code can read
                // the field.
                samples = decodeWaveform(context);
                emitter.onSuccess(samples);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    private Runnable pauseAction;
    private Handler pauseHandler = new Handler();

    void onScrubStateChanged(boolean pressed) {
        // Pressing plays from the start cut and pauses after 1500 ms, replacing any pending pause.
        // Releasing plays the last 1.5 s before the end cut, never from before the start cut; e.g.
        // 60000 ms gives 0.025, so an end at 0.75 starts at 0.725. Neither seek acts while
        // playback is already running.
        if (pressed) {
            seekToCutStart();
            pauseHandler.removeCallbacks(pauseAction);
            pauseHandler.postDelayed(pauseAction, 1500L);
        } else {
            float correctionPercent = 1500.0F / durationMs;
            float percent = mStopMusicView.getCutLinePositionOnTrackInPercents() - correctionPercent;
            if (percent < mStartMusicView.getCutLinePositionOnTrackInPercents()) {
                percent = mStartMusicView.getCutLinePositionOnTrackInPercents();
            }
            seekToFraction(percent);
        }
    }

    void setTimeText(TextView view, int timeMs) {
        view.setText(DurationFormatter.format(timeMs));
    }

    int percentToMillis(double percent) {
        return (int) (durationMs * percent);
    }

    private void seekToFraction(float percent) {
        // Only a paused, prepared player is started; a running one is left as it is.
        if (prepared) {
            if (paused) {
                paused = false;
                updatePlayButton();
                player.seekTo((int) (durationMs * percent));
                player.start();
                mStartMusicView.setPointerVisible(true);
                mStartMusicView.seekToPercent(percent);
                mStartMusicView.invalidate();

                mStopMusicView.setPointerVisible(true);
                mStopMusicView.seekToPercent(percent);
                mStopMusicView.invalidate();
            }
        } else {
            // Without a prepared player, preparation is retried on the calling thread, and success
            // restarts from the start cut rather than from the requested fraction.
            prepareMediaPlayer();
            if (prepared) {
                seekToCutStart();
            }
        }
    }

    private float[] decodeWaveform(Context context) throws IOException, UnsupportedAudioFileFormatException {
        WaveformDecoder decoder = new WaveformDecoder();

        if (audioPath != null) {
            // audioFile has to be set before prepareMediaPlayer, because setPlayerDataSource takes
            // the file branch only when it is non-null.
            audioFile = new File(audioPath);
        }

        prepareMediaPlayer();

        int targetSampleCount;
        // About 4 samples per second with a floor of 250, using the duration the player just read
        // when preparation succeeded: 180000 ms gives 720, while 30000 ms gives 120 and so becomes
        // 250.
        int expectedSampleCount = durationMs * 4 / 1000;
        if (expectedSampleCount > 250) {
            targetSampleCount = expectedSampleCount;
        } else {
            targetSampleCount = 250;
        }

        // Same source order as the player: path first, then an asset, then the record's file.
        if (audioPath != null) {
            return decoder.decode(audioPath, durationMs, targetSampleCount);
        } else {
            if (audioData.isFromAssets()) {
                return decoder.decode(audioData.getFile(),
                        context.getAssets(), durationMs, targetSampleCount);
            } else {
                return decoder.decode(audioData.getFile(), durationMs, targetSampleCount);
            }
        }
    }
}
