/*
 * Edits one subtitle's time range and its fade and outline style, and reports each change to the
 * host activity through SubtitleBarListener. setSubtitle must run before the view is created,
 * because it records the original values and seeds the trim fields that the rest of the class
 * reads. Once the views exist, TimelineListener and TrimTimelineListener write the package-private
 * trim fields directly when the editor timeline scrolls or the trim handles move. Live previews
 * are sent with resultOk false. Done and revert send resultOk true. If the screen closes before
 * Done, Cancel or applyChanges, the original data is restored.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimTimelineView;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.sql.SQLException;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.BaseVideoEditFragment;
import unnamed.DurationFormatter;
import unnamed.Logger;

public class AddTextFragment extends BaseVideoEditFragment {
    
    /**
     * The range being edited, in the same time units as the project duration; the two listener
     * classes update it while the user scrolls or drags.
     */
    long trimStartTime;
    long trimEndTime;
    /**
     * Kept as the length of the range so a main-timeline scroll can move the range without
     * resizing it.
     */
    int trimDuration;
    
    VideoProject project;
    /**
     * -1 means no position has been stored from a timeline scroll yet; setupTrimTimeline then
     * derives the positions from the subtitle's times.
     */
    float startTrimPosX = -1;
    float endTrimPosX = -1;
    /**
     * Set just before a programmatic seek on the trim view, so TrimTimelineListener skips the
     * player seek for the position event that follows.
     */
    boolean skipNextSeek;
    
    private TimelineListener timelineListener;
    
    View timelinePlaceholderView;
    
    View editStyleLayout;
    View editDurationLayout;
    View editStyleButton;
    View editDurationButton;
    View outlineButton;
    View fadeButton;
    
    TrimTimelineView trimTimelineView;
    TextView startTrimTimeTextView;
    TextView endTrimTimeTextView;
    
    private SubtitleData subtitle;
    private SubtitleData originalSubtitle;
    private SubtitleBarListener listener;
    private boolean resultDelivered = false;
    
    /**
     * The values the subtitle had when setSubtitle was called; revertSubtitle reports these, while
     * the trim and On fields hold the edited values.
     */
    private long startTime;
    private int duration;
    
    private boolean fade;
    private boolean outlined;
    
    private boolean fadeOn;
    private boolean outlineOn;
    
    private CompositeDisposable scope;
    
    /**
     * True when the subtitle was empty on arrival; such a subtitle opens on the duration tab and
     * is deleted on revert.
     */
    private boolean newSubtitle;
    
    /**
     * The trim handles are set up lazily the first time the duration tab opens; setSubtitle clears
     * this so the next subtitle gets fresh handles.
     */
    private boolean trimPositionsSet;
    
    private Unbinder unbinder;
    
    private void setupTrimTimeline() {
        trimPositionsSet = true;
        
        // positions stored while scrolling the timeline win over the subtitle's own range
        float startTrimPosX = this.startTrimPosX >= 0 ? this.startTrimPosX : getEditorActivity().timeToPosition(startTime);
        trimTimelineView.setStartTrimPosX(startTrimPosX);
        
        // The end is clamped to the project length, for example start 8000 with duration 5000 in a
        // 10000 project gives an end of 10000.
        long endTime = startTime + duration;
        if (endTime > project.getDuration()) {
            endTime = project.getDuration();
        }
        
        float endTrimPosX = this.endTrimPosX >= 0 ? this.endTrimPosX : getEditorActivity().timeToPosition(endTime);
        trimTimelineView.setEndTrimPosX(endTrimPosX);
        
        // The delayed seek checks isVisible so it does nothing if the fragment was hidden
        // meanwhile; a new subtitle waits 200 ms, an existing one runs on the next loop pass.
        getView().postDelayed(() -> {
            if (isVisible()) {
                trimTimelineView.seekTo((int) startTrimPosX);
            }
        }, newSubtitle ? 200 : 0);
    }
    
    private void setupViews() {
        startTrimTimeTextView.setText(DurationFormatter.format(startTime));
        endTrimTimeTextView.setText(DurationFormatter.format(startTime + duration));
        trimTimelineView.setTrimViewListener(new TrimTimelineListener(this));
        
        timelineListener = new TimelineListener(this);
        getEditorActivity().getTimelineView().addListener(timelineListener);
        
        // A new subtitle needs a range first, so it opens on the duration tab; an existing one
        // opens on style.
        if (newSubtitle) {
            onClickEditDurationButton();
        } else {
            onClickEditStyleButton();
        }
        
        centerTimeline();
    }
    
    /**
     * The style tab hands scrolling back to the editor timeline and hides the placeholder that
     * covers it in duration mode.
     */
    void onClickEditStyleButton() {
        editStyleButton.setActivated(true);
        editDurationButton.setActivated(false);
        editDurationLayout.setVisibility(View.INVISIBLE);
        editStyleLayout.setVisibility(View.VISIBLE);
        getEditorActivity().setTimelineEnabled(true);
        timelinePlaceholderView.setVisibility(View.INVISIBLE);
    }
    
    void onClickEditDurationButton() {
        editDurationButton.setActivated(true);
        editStyleButton.setActivated(false);
        editStyleLayout.setVisibility(View.INVISIBLE);
        editDurationLayout.setVisibility(View.VISIBLE);
        // While the duration tab shows, the editor timeline is disabled and only the trim view
        // moves the range.
        getEditorActivity().setTimelineEnabled(false);
        timelinePlaceholderView.setVisibility(View.VISIBLE);
        
        if (!trimPositionsSet) {
            setupTrimTimeline();
        }
    }
    
    void onClickStyleOutline(View view) {
        toggleOutline(true);
    }
    
    void onClickStyleFade(View view) {
        toggleFade(true);
    }
    
    private void centerTimeline() {
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Half the screen width, for example 540 on a 1080-pixel-wide display, passed to the trim
        // view as the offset for its frames.
        int offset = size.x / 2;
        
        trimTimelineView.setFrames(getEditorActivity().getFrames(), offset, false);
    }
    
    private void loadActiveProject() {
        project = VideoProjectScope.getInstance().getActiveProject(getContext());
        
        // Without a project the screen closes at once, since the trim code needs the project
        // duration.
        if (project == null) {
            Logger.report(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
        }
    }
    
    public void setSubtitle(SubtitleData subtitle) {
        // A null subtitle is ignored and the previous state stays in place.
        if (subtitle == null) {
            return;
        }
        
        // Kept apart from the live subtitle so revertSubtitle can restore it with setDataFrom.
        originalSubtitle = new SubtitleData(subtitle);
        
        trimPositionsSet = false;
        
        startTime = subtitle.getStartTime();
        duration = subtitle.getDuration();
        fade = subtitle.isFade();
        outlined = subtitle.isOutlined();
        newSubtitle = subtitle.isEmpty();
        this.subtitle = subtitle;
        
        // The edit starts from the subtitle's current range and style, so Done with no changes
        // reports the same values.
        trimStartTime = startTime;
        trimEndTime = startTime + duration;
        
        trimDuration = duration;
        fadeOn = fade;
        outlineOn = outlined;
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.subtitle_page_title);
    }
    
    // Restores the subtitle's original data; a subtitle that was just created is deleted.
    private void revertSubtitle() {
        if (subtitle == null) {
            return;
        }
        
        // A failed delete is only logged; the data is still restored and reported.
        if (newSubtitle) {
            try {
                subtitle.delete();
            } catch (SQLException e) {
                Logger.log(e);
            }
        }
        
        subtitle.setDataFrom(originalSubtitle);
        
        if (listener != null) {
            // The original values go out with resultOk true, so the host treats the revert as a
            // final result.
            listener.onSubtitleChanged(subtitle, startTime, duration, fade, outlined, true);
        }
    }
    
    /**
     * Flips the button and mirrors its state in fadeOn; with updateSubtitle false only the button
     * changes, which onActivityCreated uses to show the initial state.
     */
    private void toggleFade(boolean updateSubtitle) {
        fadeButton.setActivated(!fadeButton.isActivated());
        fadeOn = fadeButton.isActivated();
        
        if (updateSubtitle) {
            listener.onSubtitleChanged(subtitle, trimStartTime, trimDuration, fadeOn, outlineOn, false);
        }
    }
    
    private void toggleOutline(boolean updateSubtitle) {
        outlineButton.setActivated(!outlineButton.isActivated());
        outlineOn = outlineButton.isActivated();
        
        if (updateSubtitle) {
            listener.onSubtitleChanged(subtitle, trimStartTime, trimDuration, fadeOn, outlineOn, false);
        }
    }
    
    /**
     * Reports the current edit without ending the screen and marks the result delivered, so a
     * later close does not revert it.
     */
    public void applyChanges() {
        resultDelivered = true;
        if (listener != null) {
            listener.onSubtitleChanged(subtitle, trimStartTime, trimDuration, fadeOn, outlineOn, false);
        }
    }
    
    void onClickCancel() {
        resultDelivered = true;
        revertSubtitle();
    }
    
    /**
     * Sends the edited range and style as the final result.
     */
    void onClickDone() {
        resultDelivered = true;
        listener.onSubtitleChanged(subtitle, trimStartTime, trimDuration, fadeOn, outlineOn, true);
    }
    
    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // The host activity must implement SubtitleBarListener; otherwise attaching fails with a
        // message naming the activity.
        try {
            listener = (SubtitleBarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SubtitleBarListener");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        // Fills the view fields and click handlers; the Unbinder is kept so onDestroyView can
        // clear them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        
        scope = new CompositeDisposable();
        
        // The project must be loaded before setupViews, because a new subtitle opens the duration
        // tab and setupTrimTimeline reads the project duration.
        loadActiveProject();
        setupViews();
        
        // The buttons are turned on only for styles that are already set, without sending a
        // change, so the view matches the subtitle.
        if (outlineOn) {
            toggleOutline(false);
        }
        
        if (fadeOn) {
            toggleFade(false);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // The listener is removed so the editor timeline stops writing into this fragment once its
        // views are unbound.
        if (getEditorActivity() != null && getEditorActivity().getTimelineView() != null) {
            getEditorActivity().getTimelineView().removeListener(timelineListener);
        }
        
        if (scope != null) {
            scope.dispose();
        }
        
        unbinder.unbind();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Frame loading in the trim view follows the fragment's pause and resume.
        trimTimelineView.pauseFrameLoading();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        trimTimelineView.resumeFrameLoading();
    }
    
    @Override
    protected void onCloseScreen() {
        super.onCloseScreen();
        
        // Closing without a delivered result counts as cancel; the flag is then reset so the next
        // subtitle starts clean.
        if (!resultDelivered) {
            revertSubtitle();
        }
        
        resultDelivered = false;
    }
    
    /**
     * Implemented by the host activity; resultOk false marks a live preview from a toggle or
     * applyChanges, and true marks Done or a revert.
     */
    public interface SubtitleBarListener {
        
        void onSubtitleChanged(SubtitleData subtitle, long startTime, int duration, boolean fade, boolean outlined, boolean resultOk);
        
    }
    
}
