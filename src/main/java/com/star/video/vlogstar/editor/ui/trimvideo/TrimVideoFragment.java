/*
 * Drives the clip-trim screen: once the player is ready it loads the edited clip into the
 * presenter, the timeline view and the player, and selects trim type 0 after the next layout.
 * Handle drags and nudges update the presenter's selection and seek the player, while
 * seekForTrimType plays a short preview that a delayed PlaybackSyncRunnable stops. Done hands the
 * range to the presenter, and Cancel closes the screen.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.ui.common.widget.ContinuousClickImageView;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import unnamed.BaseVideoEditFragment;
import unnamed.Logger;

public class TrimVideoFragment extends BaseVideoEditFragment implements TrimVideoTimelineView.TimelineListener {
    ViewGroup adViewGroup;
    View doneButton;
    /**
     * Bound to the looper of the thread that constructs the fragment; it schedules and cancels
     * syncRunnable.
     */
    private Handler handler = new Handler();
    ContinuousClickImageView nextFrameButton;
    ContinuousClickImageView previousFrameButton;
    TrimVideoPresenter presenter;
    ViewGroup rootView;
    TextView trimCaptionCenterTextView;
    TextView trimCaptionLeftTextView;
    TextView trimCaptionRightTextView;
    View trimVideoTrimButton;
    /**
     * Set by each nudge and cleared by onTrimDragChanged, or by PlayerListener after the next
     * completed seek, which then re-sends the selection.
     */
    boolean trimChanged;
    TrimVideoTimelineView trimView;
    private Unbinder unbinder;
    /**
     * Created once in onCreate, so the same instance is posted and removed everywhere and
     * removeCallbacks cancels the pending preview stop.
     */
    private Runnable syncRunnable;
    /**
     * The mode button currently shown as activated; null until the first selection.
     */
    private View selectedTrimButton;

    public static TrimVideoFragment newInstance(int clipPosition) {
        TrimVideoFragment trimVideoFragment = new TrimVideoFragment();
        BaseVideoEditFragment.setClipPosition(trimVideoFragment, clipPosition);
        return trimVideoFragment;
    }

    @Override
    protected void onCloseScreen() {
        // Deactivated before super.onCloseScreen so the timeline stops reacting while closing.
        this.trimView.deactivate();
        super.onCloseScreen();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter exists before onCreateView attaches this view to it.
        this.presenter = new TrimVideoPresenter();
        this.syncRunnable = new PlaybackSyncRunnable(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_trim_video, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.presenter.attachView(this);
        Logger.logEvent("Open Trim Video page");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Done stays disabled until a handle moves or showClip enables it.
        this.doneButton.setEnabled(false);
    }

    @Override
    protected void onPlayerReady(VideoPlayerView videoPlayerView) {
        // Registered even when no clip is found, so the trim button is still selected after
        // layout.
        listenForLayout();
        VideoClip clip = getEditedClip();
        if (clip != null) {
            this.presenter.loadClip(clip);
            this.trimView.setClip(clip);
            loadClip(clip);
        }
    }

    private void listenForLayout() {
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new TrimButtonLayoutListener(this));
    }

    @Override
    protected ViewGroup getAdContainer() {
        return this.adViewGroup;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trim_clip);
    }

    private void loadClip(VideoClip videoClip) {
        try {
            this.playerView.prepareClip(videoClip);
        } catch (Exception e) {
            // A prepareClip failure is only logged; the setup below continues with the same clip.
            Logger.logException(e);
        }
        this.playerView.setClip(videoClip);
        this.playerView.setTrimMode(true);
        this.playerView.setControlsVisible(false);
        this.playerView.setGlPlayerListener(new PlayerListener(this));
        this.playerView.prepare();
        // Posted so the refresh runs after the current message on the main thread.
        this.rootView.post(new PlayRunnable(this));
    }

    private void seekForTrimType(int trimType, boolean isStartHandle) {
        // Plays a short preview around the edited trim edge; syncRunnable pauses it after previewDuration ms
        int previewDuration = 1500;
        // Type 2, type 1 and type 0 on the start handle seek and schedule a timed stop; type 0 on
        // the end handle only seeks back from the end trim; any other type does nothing.
        if (trimType == 2 || (trimType == 0 && isStartHandle) || trimType == 1) {
            int startTrim = this.trimView.getStartTrim();
            // Type 1 example: start trim 4000 on the start handle seeks to 2500 and plays 1500 ms
            // up to the trim; start 1000 gives -500, so it seeks to 0 and plays 1000 ms; on the
            // end handle it starts at the end trim.
            if (trimType == 1) {
                if (isStartHandle) {
                    int previewStart = this.trimView.getStartTrim() - 1500;
                    startTrim = previewStart > 0 ? previewStart : 0;
                    if (previewStart < 0) {
                        previewDuration = this.trimView.getStartTrim();
                    }
                } else {
                    startTrim = this.trimView.getEndTrim();
                }
            }
            // One-shot: the listener removes itself, then playback starts without looping once the
            // seek lands.
            this.playerView.setOnSeekCompleteListener(player -> {
                player.setOnSeekCompleteListener(null);
                playWithoutLooping();
            });
            // seekTo pauses and so cancels any pending syncRunnable, hence the stop is posted
            // after it; its delay counts from posting, not from the seek finishing.
            seekTo(startTrim);
            this.handler.removeCallbacks(this.syncRunnable);
            this.handler.postDelayed(this.syncRunnable, previewDuration);
        } else if (trimType == 0) {
            // Example: start 2000, end 5000 seeks to 3500; end 3000 gives 1500, raised to 2000. No
            // stop is scheduled in this branch.
            int endTrim = this.trimView.getEndTrim() - 1500;
            if (endTrim < this.trimView.getStartTrim()) {
                endTrim = this.trimView.getStartTrim();
            }
            this.playerView.setOnSeekCompleteListener(player -> {
                player.setOnSeekCompleteListener(null);
                playWithoutLooping();
            });
            seekTo(endTrim);
        }
    }

    void showTrimProgress() {
        showProgress(R.string.progress_please_wait);
    }

    void hideTrimProgress() {
        hideProgress();
    }

    public void onClickTrimButton(View view) {
        // The type is set on the timeline before selectTrimButton reports it to the presenter.
        this.trimView.setTrimType(0);
        selectTrimButton(view, 0);
    }

    public void onClickCutButton(View view) {
        this.trimView.setTrimType(1);
        selectTrimButton(view, 1);
    }

    public void onClickSplitButton(View view) {
        this.trimView.setTrimType(2);
        selectTrimButton(view, 2);
    }

    void onClickStartTrim() {
        applyTrim();
    }

    private void applyTrim() {
        // Paused first so the preview does not keep playing while the presenter applies the range.
        pausePlayback();
        this.presenter.applyRange(this.trimView.getStartTrim(), this.trimView.getEndTrim());
    }

    public void onClickCancel() {
        closeScreen();
    }

    void finishTrim() {
        closeScreen();
    }

    void setPlayerRange(int start, int end, int position) {
        // Needs both the view and its player; otherwise the range is silently dropped.
        if (this.playerView != null && this.playerView.getPlayer() != null) {
            this.playerView.setStartTime(start);
            this.playerView.setEndTime(end);
            this.playerView.getPlayer().seekTo(position);
        }
    }

    void pausePlayback() {
        // Also cancels a pending preview stop, so a later preview gets its own full delay.
        this.handler.removeCallbacks(this.syncRunnable);
        if (this.playerView != null) {
            this.playerView.pause();
        }
    }

    void playWithoutLooping() {
        if (this.playerView != null && this.playerView.getPlayer() != null) {
            this.playerView.setLooping(false);
            this.playerView.play();
        }
    }

    @Override
    public void seekTo(int ms) {
        if (this.playerView != null) {
            pausePlayback();
            this.playerView.getPlayer().seekTo(ms);
        }
    }

    public void nudgeForward() {
        // Moves the active trim by 33 ms; trimChanged makes the next completed seek re-send the
        // selection.
        this.trimView.moveTrim(33);
        this.trimChanged = true;
    }

    public void nudgeBackward() {
        this.trimView.moveTrim(-33);
        this.trimChanged = true;
    }

    void setDoneEnabled(boolean enabled) {
        if (enabled) {
            this.trimView.activate();
        } else {
            this.trimView.deactivate();
        }
        this.doneButton.setEnabled(enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before unbind nulls the bound views.
        this.presenter.detachView();
        this.unbinder.unbind();
    }

    @Override
    public void onLeftTrimChanged(int time) {
        // Pauses, hides the pointer and seeks the player straight to the new handle time; the
        // first move of either handle enables Done.
        if (this.playerView != null) {
            pausePlayback();
            this.trimView.setPointerVisible(false);
            this.playerView.getPlayer().seekTo(time);
            if (!this.doneButton.isEnabled()) {
                this.doneButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onRightTrimChanged(int time) {
        // Same steps as onLeftTrimChanged, plus a debug log of the position the player reports
        // right after the seek.
        if (this.playerView != null) {
            pausePlayback();
            this.trimView.setPointerVisible(false);
            this.playerView.getPlayer().seekTo(time);
            Logger.logDebug("seek to " + time + "; time returned " + this.playerView.getPlayer().getCurrentPosition());
            if (!this.doneButton.isEnabled()) {
                this.doneButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending preview stop is dropped so it cannot run while paused; onResume
        // reactivates the timeline.
        this.handler.removeCallbacks(this.syncRunnable);
        this.trimView.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reactivates the timeline whether or not Done is enabled.
        this.trimView.activate();
    }

    @Override
    public void onTrimRangeChanged(int start, int end) {
        this.presenter.updateLabels(start, end);
    }

    void setupTimeline(int start, int end, int duration) {
        // The frame buttons nudge by 33 ms per continuous-click callback, and the fragment itself
        // listens for trim changes.
        this.trimView.setLongTouchEnabled(true);
        this.trimView.setDuration(duration);
        this.trimView.setTrimViewListener(this);
        this.trimView.setStartTrim(start);
        this.trimView.setEndTrim(end);
        this.previousFrameButton.setOnContinuousClickListener(this::nudgeBackward);
        this.nextFrameButton.setOnContinuousClickListener(this::nudgeForward);
    }

    void setCaptions(String left, String center, String right) {
        this.trimCaptionLeftTextView.setText(left);
        this.trimCaptionCenterTextView.setText(center);
        this.trimCaptionRightTextView.setText(right);
    }

    @Override
    public void onTrimDragChanged(int trimType, boolean isStartHandle) {
        // Cleared so a seek completing after a drag does not send the selection again; the
        // selection is sent before the preview seek.
        this.trimChanged = false;
        this.presenter.updateSelection(this.trimView.getStartTrim(), this.trimView.getEndTrim(), this.trimView.getSelectionState());
        if (this.playerView != null) {
            seekForTrimType(trimType, isStartHandle);
        }
    }

    public void showTooShortError() {
        DialogHelper.createDialogFromStringResIds(getActivity(), R.string.trim_error_too_short_title, R.string.trim_error_too_short_message, null);
    }

    void showClip(VideoClip videoClip) {
        // Creates a player only when none exists and the editor activity is present; later calls
        // do nothing.
        if (getEditorActivity() != null && this.playerView == null) {
            createPlayer(videoClip, null);
            // Deferred to after layout; skipped if isVisible() is false by then.
            this.rootView.post(() -> {
                if (isVisible()) {
                    loadClip(videoClip);
                    setDoneEnabled(true);
                }
            });
        }
    }

    private void selectTrimButton(View view, int trimType) {
        // Only one mode button is activated at a time; playback pauses before the presenter gets
        // the new mode with the current trims.
        if (this.selectedTrimButton != null) {
            this.selectedTrimButton.setActivated(false);
        }
        view.setActivated(true);
        this.selectedTrimButton = view;
        pausePlayback();
        this.presenter.setMode(trimType, this.trimView.getStartTrim(), this.trimView.getEndTrim());
    }

    void showNoSpaceDialog() {
        // The positive button runs presenter.runTrim through ConfirmDialogListener; other buttons
        // do nothing.
        DialogHelper.createDialogWithTitleRes(getActivity(), R.string.app_name, R.string.msg_project_no_space, new ConfirmDialogListener(this));
    }
}
