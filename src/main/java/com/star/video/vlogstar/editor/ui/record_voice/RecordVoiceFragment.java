/*
 * Hosts the voice-over screen, where the user records microphone audio while the project video
 * plays, watches the elapsed time, and then keeps or discards the take. Clicks go to the
 * presenter, which owns the recorder. The fragment holds the UI state (recording flag, elapsed
 * milliseconds, button states) and a 100 ms timer that advances the time text. The presenter must
 * be created in onCreate and attached in onCreateView before any callback, and playerView is set
 * only once onPlayerReady runs.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import unnamed.BaseVideoEditFragment;
import unnamed.DeviceUtils;
import unnamed.Logger;

public class RecordVoiceFragment extends BaseVideoEditFragment {

    private Unbinder unbinder;

    ViewGroup adViewGroup;
    TextView mTimeView;
    View mRecordButton;
    View mDoneButton;

    private RecordVoicePresenter presenter;

    /**
     * The handler binds to the looper of the thread that constructs the fragment, so each tick
     * runs on that thread and can update the time text.
     */
    private Handler timerHandler = new Handler();
    private Runnable timeTickRunnable = new TimeTickRunnable(this);
    VideoPlayerView playerView;
    private boolean isRecording;
    /**
     * Accumulates across every start and stop because nothing here resets it; Done is enabled once
     * it is non-zero.
     */
    int recordedTimeMs;

    public static RecordVoiceFragment newInstance() {
        return new RecordVoiceFragment();
    }

    private void finishRecording() {
        presenter.finishRecording();
    }

    private void startRecording() {
        // Playback starts only if the position 500 ms ahead lies between the start point and the
        // project's end. With start 2000, duration 10000 and a current time of 9600, the check
        // gives 10100, so the video stays paused but recording still begins.
        long absolutePos = playerView.getAbsoluteCurrentTime() + 500L;
        if (absolutePos > presenter.getStartPosition() && absolutePos < presenter.getProject().getDuration()) {
            playerView.setSeekEnabled(true);
            playerView.play();
        }
        mRecordButton.setActivated(true);
        isRecording = true;
        mDoneButton.setEnabled(false);
        scheduleTimeTick();
        presenter.startRecording();
    }

    private void setupPlayer() {
        playerView.setGlPlayerListener(null);
        playerView.setRecordMode(true);
        playerView.setResetAfterFinish(false);
        playerView.getSurfaceView().setVideoTouchEventListener(new RecordStopListener(this, playerView));
    }

    private void stopTimeTick() {
        timerHandler.removeCallbacks(timeTickRunnable);
    }

    /**
     * Each tick reposts itself through this method, so the timer keeps running until stopTimeTick
     * removes the pending callback.
     */
    final void scheduleTimeTick() {
        timerHandler.postDelayed(timeTickRunnable, 100);
    }

    void stopRecording() {
        mRecordButton.setActivated(false);
        isRecording = false;
        // Done stays disabled until at least one 100 ms tick has been counted.
        if (recordedTimeMs != 0) {
            mDoneButton.setEnabled(true);
        }
        if (playerView != null) {
            playerView.pause();
        }
        stopTimeTick();
        presenter.stopRecording();
    }

    void onRecordingCancelled() {
        closeScreen();
    }

    void onRecordingSaved() {
        closeScreenWithChanges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter detaches before unbind clears the bound views.
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also while the activity finishes: the recorder is released and the timer stops before
        // the views are unbound.
        stopRecording();
    }

    void showErrorRes(int stringRes) {
        DialogHelper.showLongToastRes(getActivity(), stringRes);
    }

    public void onClickCancel() {
        presenter.discardRecording();
    }

    public void onClickDone() {
        finishRecording();
    }

    void onClickRecord() {
        // Without record permission the click does nothing.
        if(DeviceUtils.hasRecordPermission(getActivity())) {
            if (isRecording) {
                stopRecording();
            } else {
                startRecording();
            }
        }
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.voice_title);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.logEvent("Open Record Voice page");

        // Done starts disabled; stopRecording enables it once some time has been recorded.
        mDoneButton.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter = new RecordVoicePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_record_voice, group, false);
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        return view;
    }

    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        this.playerView = playerView;
        setupPlayer();
        // The player's current absolute position becomes the presenter's start point, which is
        // later stored as the recorded sound's start time.
        if (playerView != null) {
            presenter.setup((int) this.playerView.getAbsoluteCurrentTime());
        }
    }
}
