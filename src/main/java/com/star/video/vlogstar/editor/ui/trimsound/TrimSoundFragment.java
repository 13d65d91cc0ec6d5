/*
 * Editor screen for trimming one audio track: the user drags the handles of a waveform, toggles
 * fades and previews the result on the project's video player. onCreate builds the presenter and
 * the preview-ending task, onCreateView binds the views and attaches the presenter, and
 * onActivityCreated loads the project, turns on audio trim mode and waits for layout before
 * loading the audio. Waveform events go through WaveHandleListener, and handle releases start a
 * short preview that HidePointerTask ends on the shared handler. Closing leaves trim mode and
 * clears the timeline listener set up here.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.ui.common.widget.ContinuousClickImageView;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimAudioWaveView;

import unnamed.BaseVideoEditFragment;
import unnamed.DurationFormatter;
import unnamed.Logger;
import unnamed.TrimSoundView;

public class TrimSoundFragment extends BaseVideoEditFragment implements TrimSoundView {

    /**
     * Created in onCreate and queued on handler to end a preview after a delay; stopPlayback and
     * onPause remove it.
     */
    private Runnable hidePointerTask;
    /**
     * Created by setupWaveform; previewSelection calls its onPointerMoved to move the pointer, and
     * with it the editor, to the preview start.
     */
    private TrimAudioWaveView.TrimWaveListener waveListener;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so the
     * queued hide task runs on that thread.
     */
    private Handler handler = new Handler();
    private Unbinder binding;

    /**
     * Created in onCreate, attached to this view in onCreateView and detached in onDestroyView.
     */
    TrimSoundPresenter controller;
    /**
     * Null until onPlayerReady, so the methods here check it before use.
     */
    VideoPlayerView videoPlayer;

    /**
     * View fields filled by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    View fadeInButton;
    View fadeOutButton;
    TextView startTimeTextView;
    TextView stopTimeTextView;
    TrimAudioWaveView audioWaveView;
    ContinuousClickImageView previousFrameButton;
    ContinuousClickImageView nextFrameButton;
    View doneButton;

    // region Navigation

    public void onClickCancel() {
        // Playback stops before the presenter refreshes the audio and the screen closes, so a
        // running preview does not outlive the screen.
        stopPlayback();
        controller.refreshAudio();
        closeScreen();
    }

    // endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; the presenter is detached last so it no longer calls
        // back into this view.
        binding.unbind();
        controller.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending preview end so the hide task does not fire while the fragment is paused.
        handler.removeCallbacks(hidePointerTask);
    }

    // region Static Constructors

    public static TrimSoundFragment newInstance(int audioId) {
        // The id is stored under the key that onActivityCreated reads back, where it defaults to
        // -1.
        var fragment = new TrimSoundFragment();
        var arguments = new Bundle();
        arguments.putInt("ARG_SELECTED_AUDIO_ID", audioId);
        fragment.setArguments(arguments);
        return fragment;
    }

    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var view = inflater.inflate(R.layout.fragment_trim_sound, container, false);
        binding = ButterKnife.bind(this, view);
        // Attaching after binding means the view fields are already set when the presenter gets
        // this view.
        controller.attachView(this);
        return view;
    }

    public void onClickDone() {
        // With no handles on the wave view nothing is saved; otherwise both fade flags and both
        // handle fractions go to the presenter. The screen is not closed here.
        if (audioWaveView.hasHandles()) {
            controller.saveTrim(
                    fadeInButton.isActivated(),
                    fadeOutButton.isActivated(),
                    audioWaveView.getLeftHandlePosInPercents(),
                    audioWaveView.getRightHandlePosInPercents());
        }
    }

    void onFadeButtonClicked(View view) {
        // The first fade change counts as an edit and enables done.
        if (!doneButton.isEnabled())
            doneButton.setEnabled(true);
        // Flips the tapped toggle, then sends both states as read after the flip: tapping an
        // inactive fade-in sends true along with the unchanged fade-out state.
        view.setActivated(!view.isActivated());
        controller.setFades(fadeInButton.isActivated(), fadeOutButton.isActivated());
    }

    //region Audio editing

    void setupFrameButtons(int audioId) {
        // Audio loads only now, with a sample count taken from the wave view, because
        // LayoutReadyListener calls this after layout.
        controller.loadAudio(audioId, audioWaveView.getSampleCountPerWidth());
        // Holding previous or next pushes the handle by one minimum fraction per repeat, negative
        // for back and positive for forward.
        previousFrameButton.setOnContinuousClickListener(() -> audioWaveView.pushHandleOnCross(-controller.getMinimumFraction()));
        nextFrameButton.setOnContinuousClickListener(() -> audioWaveView.pushHandleOnCross(controller.getMinimumFraction()));
    }

    final void updateFrameButtons() {
        // Each button is enabled only while the wave view can move a handle one minimum fraction
        // in that direction.
        var precision = controller.getMinimumFraction();
        previousFrameButton.setEnabled(audioWaveView.canPushHandleBack(precision));
        nextFrameButton.setEnabled(audioWaveView.canPushHandleForward(precision));
    }

    final void stopPlayback() {
        // The pending hide is cancelled first so a stale task cannot cut a later preview short;
        // pointer visibility is left as it is.
        handler.removeCallbacks(hidePointerTask);
        if (videoPlayer != null)
            videoPlayer.pause();
    }

    /**
     * fromLeftHandle true plays from the current position and stops after 2 s. fromLeftHandle false plays the
     * tail of the selection that ends at the right handle.
     */
    void previewSelection(boolean fromLeftHandle) {
        if (fromLeftHandle) {
            // Posting to the wave view runs playback after the current event. The old hide task is
            // removed before a new one is queued 2000 ms out, so only one is pending.
            audioWaveView.post(() -> {
                this.resetPlayer();
                handler.removeCallbacks(hidePointerTask);
                handler.postDelayed(hidePointerTask, 2000L);
            });
        } else {
            // preview at most the last 2 seconds before the right handle
            var startAt = audioWaveView.getRightHandlePosInPercents() - controller.millisToFraction(2000);
            // Example: if 2000 ms converts to 0.02, a right handle at 0.50 gives a start of 0.48;
            // a left handle at 0.49 raises it to 0.49, so the preview never starts before the
            // selection.
            if (startAt < audioWaveView.getLeftHandlePosInPercents())
                startAt = audioWaveView.getLeftHandlePosInPercents();
            // If the right handle lies past the project's end, the start is instead set to 2 s
            // before the project end, replacing the left-handle clamp.
            if (audioWaveView.getRightHandlePosInPercents() > controller.timeToFraction(controller.getProject().getDuration()))
                startAt = controller.timeToFraction(controller.getProject().getDuration() - 2000);
            // Moving the pointer through the listener also seeks the editor to the preview start.
            waveListener.onPointerMoved(startAt);
            // Previewed span in ms; for example a 0.01 gap gives 1000 ms if fractions are measured
            // against a 100 s track.
            var spanMs = controller.fractionToMillis(audioWaveView.getRightHandlePosInPercents() - startAt);
            audioWaveView.post(() -> {
                this.resetPlayer();
                handler.removeCallbacks(hidePointerTask);
                // The hide task fires after the span, capped at 2000 ms. A span longer than that
                // arises only when the project-end rule moved the start.
                handler.postDelayed(hidePointerTask, spanMs > 2000 ? 2000L : spanMs);
            });
        }
    }

    void cancelEdit() {
        // Stops any preview before closing with changes; unlike onClickCancel, no audio refresh is
        // requested.
        stopPlayback();
        closeScreenWithChanges();
    }

    public void showAudioData(AudioData audioData) {
        // Restores the fade toggles and both time labels from the audio data.
        fadeInButton.setActivated(audioData.isFadeIn());
        fadeOutButton.setActivated(audioData.isFadeOut());
        setTimeText(startTimeTextView, audioData.getOffsetStart());
        setTimeText(stopTimeTextView, audioData.getOffsetEnd());
        var timelineView = getEditorActivity().getTimelineView();
        // Highlight width in timeline pixels covers the trimmed length placed at the audio's
        // start: start 10000 ms with offsets 2000 to 7000 spans 10000 to 15000 ms.
        timelineView.audioHighlight.setWidth(getEditorActivity().timeToPosition(audioData.getStartTime() + (audioData.getOffsetEnd() - audioData.getOffsetStart())) - getEditorActivity().timeToPosition(audioData.getStartTime()));
        timelineView.invalidate();
    }

    public void setupWaveform(AudioData audioData, long duration, float[] samples) {
        // With null audio data the waveform stays unset and no listener is installed.
        if (audioData != null) {
            var startTime = audioData.getOffsetStart();
            var endTime = audioData.getOffsetEnd();
            // Offsets become fractions of duration by float division: offsets 15000 and 45000 in
            // 60000 ms give 0.25 and 0.75.
            var startFraction = startTime / (float)duration;
            var endFraction = endTime / (float)duration;
            VideoTimelineView timelineView = getEditorActivity().getTimelineView();
            audioWaveView.setup(samples, TrimAudioWaveView.CutSide.CENTER, startFraction, endFraction);
            // The pointer starts on the cut line but stays hidden until the timeline moves.
            audioWaveView.seekToPercent(audioWaveView.getCutLinePositionOnTrackInPercents());
            audioWaveView.setPointerVisible(false);
            // The listener keeps this call's duration and audio data for its time labels and
            // highlight.
            waveListener = new WaveHandleListener(this, duration, timelineView, audioData);
            audioWaveView.setListener(waveListener);
            audioWaveView.invalidate();
            // While the user is not holding the pointer, each timeline move shows it and moves it
            // to the matching fraction; onCloseScreen removes this listener.
            timelineView.setTimelinePositionChangedListener(position -> {
                if (!audioWaveView.isPointerSelected()) {
                    audioWaveView.setPointerVisible(true);
                    audioWaveView.seekToPercent(controller.timeToFraction(position));
                }
            });
            // The frame buttons are checked again now that the handles exist.
            updateFrameButtons();
        }
    }

    void setTimeText(TextView textView, int value) {
        // value is in milliseconds and is shown through DurationFormatter.
        textView.setText(DurationFormatter.format(value));
    }

    // endregion

    //region Base Video Controller

    @Override
    protected void onPlayerReady(VideoPlayerView videoPlayerView) {
        this.videoPlayer = videoPlayerView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trim_song);
    }

    @Override
    protected void onCloseScreen() {
        // The activity may already be gone, so trim mode and the timeline listener are reset only
        // when it exists, before the base close runs.
        if (getEditorActivity() != null) {
            getEditorActivity().setAudioTrimMode(false);
            getEditorActivity().getTimelineView().setTimelinePositionChangedListener(null);
        }
        super.onCloseScreen();
    }

    private void resetPlayer() {
        // Does nothing without a player view or its underlying player; otherwise plays once, not
        // looping, from the current position.
        if (videoPlayer == null) return;
        if (videoPlayer.getPlayer() != null) {
            videoPlayer.setLooping(false);
            videoPlayer.play();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("Open Trim Sound page");
        // After recreation with saved state the screen closes instead of restoring the edit.
        if (savedInstanceState != null) {
            closeScreen();
        } else {
            // Falls back to -1 when there are no arguments or no stored id.
            var audioId = (getArguments() != null) ? getArguments().getInt("ARG_SELECTED_AUDIO_ID", -1) : -1;
            controller.loadActiveProject();
            getEditorActivity().setAudioTrimMode(true);
            // Audio setup waits for the wave view's first layout.
            audioWaveView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, audioId));
            // Done stays disabled until the first fade toggle or handle move.
            doneButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and hide task exist before onCreateView and onPause use them.
        controller = new TrimSoundPresenter();
        hidePointerTask = new HidePointerTask(this);
    }

    //endregion
}
