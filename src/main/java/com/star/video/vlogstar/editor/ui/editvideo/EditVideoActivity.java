/*
 * Holds the project taken from VideoProjectScope and an EditVideoPresenter that does the work; the
 * presenter answers through onClipSelected, onClipMoved, onProjectReloaded, showItems and the
 * static applyFrames. The clip strip, its drag helper, the timeline, the player and the tool pages
 * are wired in onCreate, and each later change ends in refresh or reloadProject. Popups and
 * sub-screens cover the edit views one at a time; popup and subscreen record what is open, and the
 * back key closes them before asking to leave. The project field and presenter.project must stay
 * the same object.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.Recordings;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.VideoShortDurationException;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.activity.GalleryPickerActivity;
import com.star.video.vlogstar.editor.ui.activity.SubtitleSettingsActivity;
import com.star.video.vlogstar.editor.ui.addtext.AddTextFragment;
import com.star.video.vlogstar.editor.ui.camera.CameraActivity;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.fragment.PhotoBarFragment;
import com.star.video.vlogstar.editor.ui.fragment.VideoClipVolumeFragment;
import com.star.video.vlogstar.editor.ui.fragment.VideoPickerFragment;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;
import com.star.video.vlogstar.editor.ui.record_voice.RecordVoiceFragment;
import com.star.video.vlogstar.editor.ui.settings.SettingsActivity;
import com.star.video.vlogstar.editor.ui.transition_picker.TransitionPickerFragment;
import com.star.video.vlogstar.editor.video.exception.VideoMaxDurationException;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.ui.fragment.SoundBarFragment;
import com.star.video.vlogstar.editor.ui.fragment.SoundSettingsFragment;
import com.star.video.vlogstar.editor.ui.trimsound.TrimSoundFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseVideoEditFragment;
import unnamed.BubbleItem;
import unnamed.DisplayUtils;
import unnamed.DurationFormatter;
import unnamed.ExternalLinks;
import unnamed.Logger;
import unnamed.PickedMedia;
import unnamed.ProStatusController;
import unnamed.ProjectHistory;
import unnamed.TimelineFrame;
import unnamed.SoundTrack;

/**
 * The editor, the screen every tool opens from: the player, the timeline of frames, the clip strip,
 * and the welcome panel while the project has no clips. The tools of later screens add their members
 * here.
 */
public class EditVideoActivity extends BaseActivity implements VideoPlayerView.VideoPlayerListener,
        VideoClipVolumeFragment.VolumeListener, PhotoBarFragment.PhotoBarListener, AddTextFragment.SubtitleBarListener, SoundBarFragment.SoundBarListener {

    /**
     * Checked against the id of the project in VideoProjectScope; a missing extra reads as 0.
     */
    static final String EXTRA_VIDEO_ID = "video_id";
    static final String EXTRA_LAUNCH_VIEW_AFTER = "launch_view_after";
    /**
     * onActivityResult tells the results apart by these codes and by the range 8 to 10 of the
     * sound requests, so a new code must not fall inside that range.
     */
    static final int REQUEST_GALLERY = 1;
    static final int REQUEST_CAMERA = 2;
    static final int REQUEST_SETTINGS = 3;
    static final int REQUEST_SUBTITLE = 5;

    /** What the screen shows: the welcome panel for a project without clips, else the editing views. */
    enum RefreshState { WELCOME, EDIT }

    /**
     * Bound by ButterKnife in onCreate; none of them may be used before setContentView and bind.
     */
    View mBackButton;
    View settingsButton;
    View fullscreenVideoButton;
    View deleteButton;
    View undoButton;
    View addClipButton;
    View nextButton;
    View toolbarBackgroundView;
    View welcomeLayout;
    ConstraintLayout mRootView;
    RecyclerView mListClips;
    RecyclerView mEditItemsRecyclerView;
    VideoTimelineView videoTimelineView;
    TextView timelinePositionTextView;
    TextView fullscreenTimeLeftTextView;
    TextView fullscreenTimeRightTextView;
    TextView topBarTitle;
    ViewGroup fullscreenBarLayout;
    ViewGroup mBottomContainer;
    ViewGroup topBar;
    SeekBar fullscreenSeekBar;
    TouchableFrameLayout playerContainer;
    ToolbarBlockDotsView toolbarBlockDotsView;
    ImageView topBarArrow;

    /**
     * Made in onCreate only after the project check passes, so it stays null when that start
     * finished early.
     */
    EditVideoPresenter presenter;
    /**
     * Replaced by a new object each time a sub-screen closes, so a reference taken before then is
     * stale.
     */
    VideoPlayerView playerView;
    VideoProject project;
    VideoClipsAdapter clipsAdapter;
    /**
     * Replaced whole by applyFrames; getFrames hands out this same list.
     */
    List<VideoFrame> timelineFrames = new ArrayList<>();
    /**
     * Kept in a final field so onPause unregisters the very object that was registered; a fresh
     * method reference may be a different object.
     */
    final VideoProjectScope.ProjectCallback projectCallback = this::onProjectBound;
    private Unbinder unbinder;
    private boolean fullscreenMode;
    /**
     * Set by onPlayStarted and onPlayPaused; while it is true, timeline scrolls do not seek the
     * player.
     */
    private boolean playing;
    /**
     * Written by selectClip and read later by onClipSelected, when the presenter calls back, to
     * choose between a scroll and a jump.
     */
    private boolean animateSelection = true;
    // The strip cell nearest the centre while it scrolls (TimelineScrollListener).
    int selectedPosition;
    // The open sub-screen (trim, speed, ...) over the hidden edit views; null without one.
    BaseVideoEditFragment subscreen;

    /** The editor for the project bound in VideoProjectScope; launchViewAfter opens the add-clip popup. */
    public static Intent createIntent(Context context, int projectId, boolean launchViewAfter) {
        // The same id must already be bound in VideoProjectScope, or onCreate finishes at once.
        return new Intent(context, EditVideoActivity.class).putExtra(EXTRA_VIDEO_ID, projectId)
                .putExtra(EXTRA_LAUNCH_VIEW_AFTER, launchViewAfter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        unbinder = ButterKnife.bind(this);
        Logger.info("Open Edit Video page");
        project = VideoProjectScope.getInstance().getActiveProject(this);
        // Finishing before the presenter exists leaves presenter null, which is why onResume and
        // onDestroy test it.
        if (project == null || project.getId() != getIntent().getIntExtra(EXTRA_VIDEO_ID, 0)) {
            Logger.error(new RuntimeException("VideoProjectScope.getActiveProject() is not the project to edit!"));
            finish();
            return;
        }
        presenter = new EditVideoPresenter(project);
        // Attached first, because the refresh and reloadTimeline below call back into this view.
        presenter.attachView(this);

        clipsAdapter = new VideoClipsAdapter();
        // The touch helper is made first because the strip's callback is given it.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ClipTouchCallback(clipsAdapter));
        touchHelper.attachToRecyclerView(mListClips);
        clipsAdapter.setListener(new ClipAdapterCallback(this, touchHelper));
        clipsAdapter.setSelectionListener(new StripSelectionListener(this));
        mListClips.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mListClips.setAdapter(clipsAdapter);
        // no change animation: the selection a drag starts with rebinds the dragged ViewHolder in place
        ((SimpleItemAnimator) mListClips.getItemAnimator()).setSupportsChangeAnimations(false);

        createPlayerView();
        videoTimelineView.addListener(new VideoTimelineView.Listener() {
            @Override
            public void onFrameScrolled(TimelineFrame frame, float position) {
                // The callback's frame and position are not used; the timeline's own percentage
                // drives the player.
                onTimelineScrolled(videoTimelineView.getPositionInPercentage());
            }

            @Override
            public void onScrollStart(TimelineFrame frame) {
            }

            @Override
            public void onScrollEnd(TimelineFrame frame) {
            }
        });
        fullscreenSeekBar.setOnSeekBarChangeListener(new FullscreenSeekBarListener(this));
        videoTimelineView.setTimelineListener(new TimelineClipListener(this));
        setUpToolbar();

        // The views show the project as it stands now; reloadTimeline then asks the presenter to
        // read the frames again.
        refresh(getRefreshState());
        presenter.reloadTimeline();
        // Runs only on a first start, so the popup is not opened a second time after a recreation.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_LAUNCH_VIEW_AFTER, false)) {
            onAddVideoClipClicked();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Posted, so the refresh runs from the main queue after onResume has returned.
            mRootView.post(new ActivityRefreshTask(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoProjectScope.getInstance().getRegistry().unregister(projectCallback);
        if (playerView != null) {
            // playerView is null when onCreate finished early.
            playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Both were set up only when onCreate got past the project check.
            presenter.detachView();
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // One back press closes one layer: the popup first, then the sub-screen, and only then the
        // exit question.
        if (popup != null && popup.isAdded()) {
            closePopup();
            return;
        }
        if (subscreen != null) {
            subscreen.closeScreen();
            return;
        }
        onBackButtonClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked media go after the last clip, at the current clip count.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("videoshop_gallery_bundle");
            List<Integer> ids = bundle.getIntegerArrayList("videoshop_gallery_videos");
            presenter.importClips(PickedMedia.fromIds(this, ids), project.getClipList().size());
        }
        // Any result counts while a text is being typed; a result other than OK passes null, which
        // drops the new text.
        if (requestCode == REQUEST_SUBTITLE && typedSubtitle != null) {
            onSubtitleTyped(resultCode == Activity.RESULT_OK ? data : null);
        }
        // Settings and the sound requests 8, 9 and 10 read the project again, but only on OK.
        if ((requestCode == REQUEST_SETTINGS || requestCode >= REQUEST_MUSIC && requestCode <= REQUEST_SOUNDS) && resultCode == Activity.RESULT_OK) {
            reloadProject();
        }
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // Camera takes arrive as JSON and are appended the same way as gallery picks.
            presenter.importClips(Recordings.fromJson(data.getStringExtra("recordings")), project.getClipList().size());
        }
    }

    /**
     * Decided by hasClips alone, so a project whose last clip is deleted falls back to the welcome
     * panel on the next refresh.
     */
    RefreshState getRefreshState() {
        return project.hasClips() ? RefreshState.EDIT : RefreshState.WELCOME;
    }

    /** Shows the state of the project: title, welcome panel or clip strip, and whether Undo can act. */
    void refresh(RefreshState state) {
        topBarTitle.setText(project.getTitle());
        welcomeLayout.setVisibility(state == RefreshState.WELCOME ? View.VISIBLE : View.GONE);
        // Undo is enabled exactly when the history holds a snapshot of this project.
        undoButton.setEnabled(ProjectHistory.getInstance().hasSnapshot(project));
        refreshClipList();
        updateTimeline();
        refreshToolbar();
        presenter.loadItems();
    }

    /** A project was bound (changed elsewhere) while the editor shows: the editor shows it anew. */
    void onProjectBound(VideoProject bound) {
        project = bound;
        // Both fields must point at the new object, or the presenter would edit a project the
        // screen no longer shows.
        presenter.project = bound;
        presenter.reloadTimeline();
        onProjectReloaded(false);
    }

    void refreshClipList() {
        VideoClip selected = presenter.getSelectedClip();
        // The selected clip's order is its place in the strip; without a selection the strip marks
        // nothing (NO_POSITION).
        clipsAdapter.bindClips(project.getClipList(), selected != null ? selected.getOrder() : RecyclerView.NO_POSITION);
        // Every cell is rebound, so the mark moves with the selection.
        clipsAdapter.notifyDataSetChanged();
    }

    /** Where the clip starts, in percent of the project's time. */
    float clipStartPercent(VideoClip clip) {
        // Example: durations 2000, 3000 and 5000 with the clip at order 2 give a start of 5000 in
        // a total of 10000, so 50; an empty or zero-length project gives 0 instead of dividing by
        // zero.
        long start = 0;
        long total = 0;
        for (VideoClip c : project.getClipList()) {
            start += c.getOrder() < clip.getOrder() ? c.getDuration() : 0;
            total += c.getDuration();
        }
        return total > 0 ? start * 100f / total : 0;
    }

    /** Selects the clip at this place in the strip (as a new selection) and in the presenter. */
    void selectClip(int pos) {
        // The adapter's mark is set here; the two-argument form leaves the strip as it is.
        clipsAdapter.setSelectedPosition(pos);
        selectClip(pos, true);
    }

    /** Selects the clip at this place; animate scrolls the timeline to it instead of jumping. */
    void selectClip(int pos, boolean animate) {
        animateSelection = animate;
        presenter.selectClip(pos);
    }

    /** A tap on a slot of the strip (state 1: selected, 2: tapped again); empty slots select nothing. */
    static void onSlotTapped(EditVideoActivity activity, int pos, int selState, boolean animate) {
        if (pos < activity.clipsAdapter.getClipCount()) {
            activity.selectClip(pos, animate);
            // The bar opens after the selection, so it shows the newly selected clip.
            if (selState == 2) {
                activity.showClipBar(activity.presenter.getSelectedClip());
            }
        }
    }

    /** The presenter selected this clip: the timeline moves to its start, and the player with it. */
    void onClipSelected(VideoClip clip) {
        // A selected bubble is dropped first, so Delete and the tools act on the clip.
        videoTimelineView.setSelectedItem(null);
        // Runs from the timeline view's queue; the runnable gets the inverse of animateSelection
        // together with the clip's start percent.
        videoTimelineView.post(new TimelineScrollRunnable(this, !animateSelection, clipStartPercent(clip)));
    }

    /** The strip was reordered and saved; neighbouring transitions may be gone. */
    void onClipMoved(VideoClip clip, int fromPosition) {
        Logger.debug("clip moved from %d to %d", fromPosition, clip.getOrder());
        // ClipMoveTask, which calls this, saves undo state before it moves anything.
        undoButton.setEnabled(true);
        refreshClipList();
        // The player is given the project again, so playback follows the new order.
        playerView.setProject(project);
    }

    /** The project was read anew (after an import or undo). */
    void onProjectReloaded(boolean orientationChanged) {
        Logger.debug("project reloaded, orientation changed: %s", orientationChanged);
        playerView.setProject(project);
        // Runs only when the player is not ready yet, so a ready player is not prepared twice.
        if (!playerView.getPlayer().isReady()) {
            playerView.prepare();
        }
        refresh(getRefreshState());
    }

    /** The frames are read: the timeline shows them (the bubbles and waveform come with the text and sound tools). */
    static void applyFrames(EditVideoActivity activity, List<VideoFrame> frames, List<BubbleItem> bubbles, float[] waveform) {
        // The bubbles and waveform arguments are not used here.
        activity.timelineFrames = frames;
        activity.videoTimelineView.setFrames(frames);
        activity.presenter.loadItems();
        activity.refreshClipList();
        activity.updateTimeline();
    }

    /** A frame's picture is loaded (any thread). */
    void updateFrame(VideoFrame frame) {
        // Views change only on the main thread, so the frame is handed over through the timeline's
        // queue.
        videoTimelineView.post(new KeyFrameRunnable(this, frame));
    }

    /** The time under the timeline's cursor and the project's length. */
    void updateTimeline() {
        // Recomputed on each scroll, seek, progress tick and refresh, from the player's absolute
        // time and the project's whole duration.
        timelinePositionTextView.setText(DurationFormatter.format(playerView.getAbsoluteCurrentTime()) + " / "
                + DurationFormatter.format(project.getDuration()));
    }

    void onTimelineScrolled(float percent) {
        // While playing, scrolls do not seek; onProgress moves the timeline to follow the player
        // instead.
        if (!playing) {
            playerView.setPositionInPercentage(percent, true);
            updateTimeline();
        }
    }

    void showImportError(Exception e) {
        // Two known limits get their own message; any other failure shows the exception.
        if (e instanceof VideoShortDurationException) {
            DialogHelper.showErrorDialog(this, R.string.msg_video_too_short);
        } else if (e instanceof VideoMaxDurationException) {
            DialogHelper.showErrorDialog(this, R.string.msg_project_duration_too_long);
        } else {
            DialogHelper.showErrorDialog(this, e);
        }
    }

    // region Buttons

    void onBackButtonClicked() {
        // Leaving needs a confirmation; the listener decides what each button does.
        DialogHelper.createDialogWithTitleRes(this, R.string.edit_exit_title, R.string.edit_exit_message,
                new ExitConfirmClickListener(this));
    }

    void finishEditing() {
        finish();
    }

    void onSettingsButtonClicked() {
        // Any OK answer from settings makes onActivityResult read the whole project again.
        startActivityForResult(SettingsActivity.createIntent(this), REQUEST_SETTINGS);
    }

    void onNextButtonClicked() {
        ExternalLinks.openExportScreen(this);
    }

    void onDeleteClicked() {
        // A selected bubble wins over the selected clip, and the clip stays.
        if (videoTimelineView.getSelectedItem() != null) {
            removeSelectedItem();
            return;
        }
        // the selected clip
        if (presenter.getSelectedClip() != null) {
            presenter.deleteSelectedClip();
        }
    }

    void onUndoClicked() {
        presenter.undo();
    }

    /** The add-clip popup: Record or Album. */
    void onAddVideoClipClicked() {
        VideoPickerFragment picker = new VideoPickerFragment();
        picker.setListener(new VideoPickerCallback(this));
        addFragment(R.id.edit_video_popup_container, picker);
    }

    void onRecordNewClicked() {
        recordNewClip();
    }

    void onImportClipClicked() {
        importClip();
    }

    /** Opens the camera; the takes are added after the last clip. */
    void recordNewClip() {
        // The orientation is passed as its enum ordinal.
        startActivityForResult(CameraActivity.createIntent(this, project.getId(), project.getOrientation().ordinal()), REQUEST_CAMERA);
    }

    /** Opens the gallery; the picked files are added after the last clip. */
    void importClip() {
        // clip_pos tells the gallery where the picks will go: after the last clip.
        startActivityForResult(new Intent(this, GalleryPickerActivity.class)
                .putExtra("clip_pos", project.getClipList().size()), REQUEST_GALLERY);
    }

    // endregion

    // region Sub-screens

    private void createPlayerView() {
        // Builds a new player each time; closeSubscreen calls this after removing the old one.
        playerView = new VideoPlayerView(this);
        playerView.setProject(project);
        playerView.setGlPlayerListener(this);
        playerContainer.addView(playerView);
        playerView.prepare();
    }

    /** Opens a sub-screen in place of the edit views (an open bar closes); it is handed the (paused) player. */
    public void openSubscreen(BaseVideoEditFragment screen) {
        // The order matters: the open bar goes, the player pauses, and subscreen is set before the
        // views hide, so the back key already reaches the sub-screen.
        closePopup();
        playerView.pause();
        subscreen = screen;
        setSubscreenVisible(true);
        addFragment(R.id.edit_video_subscreen_container, screen);
    }

    /** The sub-screen is done: the edit views and a fresh player come back; after changes the project is read again. */
    public void closeSubscreen(BaseVideoEditFragment screen, boolean changed) {
        removeFragment(screen);
        subscreen = null;
        setSubscreenVisible(false);
        // The old player view leaves the container before the new one is built, so only one player
        // sits in it.
        playerContainer.removeView(playerView);
        createPlayerView();
        if (changed) {
            reloadProject();
        } else {
            refresh(getRefreshState());
        }
    }

    /** Reads the project again after a sub-screen changed it: strip, timeline and player. */
    public void reloadProject() {
        try {
            // A failed read is only logged, and the reload goes on with the project as it is held.
            project.refresh();
        } catch (SQLException e) {
            Logger.logException(e);
        }
        presenter.reloadTimeline();
        onProjectReloaded(false);
    }

    private void setSubscreenVisible(boolean visible) {
        // INVISIBLE keeps the edit views' space, so the layout does not move under the sub-screen;
        // the container itself is GONE while hidden.
        int edit = visible ? View.INVISIBLE : View.VISIBLE;
        for (View view : new View[]{mBackButton, settingsButton, nextButton, findViewById(R.id.edit_video_controls_layout),
                videoTimelineView, mListClips, mBottomContainer}) {
            view.setVisibility(edit);
        }
        findViewById(R.id.edit_video_subscreen_container).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubscreenTitle(String title) {
        topBarTitle.setText(title);
    }

    public VideoPlayerView getPlayerView() {
        return playerView;
    }

    public VideoTimelineView getTimelineView() {
        return videoTimelineView;
    }

    /** A sub-screen dropped its edit; closing it puts the editor back as it was. */
    public void onEditCancelled() {
    }

    /** A sub-screen starts applying its edit; closing it with changes reloads the project. */
    public void onEditApplied() {
    }

    /** A sub-screen's unlock offer was declined; the sub-screen stays open, its tool locked. */
    public void onUnlockCancelled() {
    }

    // endregion

    // region Fullscreen

    boolean isFullscreenMode() {
        return fullscreenMode;
    }

    /** Plays the project over the whole screen, which may turn with the device. */
    void onFullscreenClicked() {
        // Without clips there is nothing to play, so fullscreen does not start.
        if (!project.hasClips()) {
            return;
        }
        fullscreenMode = true;
        showEditViews(false);
        // Posted, so the orientation is unlocked only after this call has hidden the views.
        mRootView.post(new UnlockOrientationRunnable(this));
        playerView.play();
    }

    void onFullscreenBarDoneClicked() {
        fullscreenMode = false;
        playerView.pause();
        fullscreenBarLayout.setVisibility(View.GONE);
        showEditViews(true);
        // Back to portrait, with the timeline moved to where the player stopped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoTimelineView.setPosition(playerView.getAbsolutePercentTime());
    }

    private void showEditViews(boolean show) {
        // GONE frees the views' space, unlike the INVISIBLE used by setSubscreenVisible.
        int visibility = show ? View.VISIBLE : View.GONE;
        topBar.setVisibility(visibility);
        findViewById(R.id.edit_video_controls_layout).setVisibility(visibility);
        videoTimelineView.setVisibility(visibility);
        mListClips.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    /** Playback stopped in fullscreen: the bar shows where it stopped. */
    void stopFullscreenPlayback() {
        // The seek bar takes the position in percent, then the time labels are updated.
        fullscreenSeekBar.setProgress(playerView.getAbsolutePercentTime());
        onFullscreenSeekFinished();
    }

    void onFullscreenSeekFinished() {
        fullscreenTimeLeftTextView.setText(DurationFormatter.format(playerView.getAbsoluteCurrentTime()));
        // Example: a project of 60000 with the player at 15000 shows 15000 on the left and the
        // remaining 45000 on the right, both formatted by DurationFormatter.
        fullscreenTimeRightTextView.setText(DurationFormatter.format(project.getDuration() - playerView.getAbsoluteCurrentTime()));
    }

    // endregion

    // region Player

    @Override
    public void onPlayStarted(int currentTime) {
        playing = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoTimelineView.setPlayMode(true);
        fullscreenBarLayout.setVisibility(View.GONE);
    }

    /** While playing, the timeline follows the player. */
    @Override
    public void onProgress(int currentTime, int totalDuration, boolean fromUser) {
        // Only progress driven by the player moves the timeline, and a zero total is skipped to
        // avoid dividing by zero; for example, 1500 of 6000 sets 25.
        if (totalDuration > 0 && !fromUser) {
            videoTimelineView.setPosition(currentTime * 100f / totalDuration);
        }
        updateTimeline();
    }

    @Override
    public void onPlayPaused() {
        playing = false;
        // Run at once on this thread, not posted.
        new FullscreenExitRunnable(this).run();
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onSeekCompleted(int progress) {
        updateTimeline();
    }

    // endregion

    // region Tools

    static final int TOOLBAR_COLUMNS = 4;
    ToolItemAdapter toolItemAdapter;
    // The clip volume or photo duration bar, the transition picker; null without one.
    Fragment popup;

    /** The tool pages under the strip, with their page dots. */
    private void setUpToolbar() {
        toolItemAdapter = new ToolItemAdapter(new ToolClickListener(this), TOOLBAR_COLUMNS);
        // Each item gets the screen width less 6 dp.
        toolItemAdapter.setItemWidth(getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(6));
        ((MultiSnapRecyclerView) mEditItemsRecyclerView).setOnSnapListener(new BlockDotsScrollListener(this));
        mEditItemsRecyclerView.setAdapter(toolItemAdapter);
        refreshToolbar();
    }

    /** The tools as the settings order and switch them, pro labels while unpaid. */
    void refreshToolbar() {
        toolItemAdapter.setItems(presenter.loadTools());
        // Pro labels show only while the user is not Pro.
        toolItemAdapter.setShowProLabels(!ProStatusController.isPro(VlogStarApp.get(this).getAppComponent()));
        toolItemAdapter.notifyDataSetChanged();
        // One dot per adapter item.
        toolbarBlockDotsView.setDotCount(toolItemAdapter.getItemCount());
        toolbarBlockDotsView.invalidate();
    }

    void showMessageDialog(int title, int message) {
        DialogHelper.createDialogFromStringResIds(this, title, message, null);
    }

    /** The unlock dialog closes itself on any of its buttons. */
    void closeDialog() {
    }

    /** The rewarded ad: the ads stand-in shows none and grants no reward, so the tool stays locked. */
    void showAd() {
        ExternalLinks.startRewardedAd(this, project.getId(), null, null, 0);
    }

    void openSubscription() {
        ExternalLinks.openSubscription(this);
    }

    void onClipRotated(VideoClip clip) {
        replaceClip(clip);
    }

    /** A new sound (a reversed one) is on the timeline, selected. */
    void onTrackCreated(BubbleItem track) {
        undoButton.setEnabled(true);
        videoTimelineView.setSelectedItem(track);
        // The bubbles reload so that the new sound shows where it was added.
        presenter.loadItems();
    }

    /** The clip was changed (or added next to it): strip, timeline and player show the project anew. */
    void replaceClip(VideoClip clip) {
        hideProgress();
        // Looked up again by order, so the presenter holds the project's own object rather than
        // the one passed in.
        presenter.currentClip = project.getClipByIndex(clip.getOrder());
        undoButton.setEnabled(true);
        // The frames are read again and the whole screen refreshes, as after an import.
        presenter.reloadTimeline();
        onProjectReloaded(false);
    }

    private void showPopup(Fragment fragment) {
        // Closing the old one first keeps at most one popup open.
        closePopup();
        popup = fragment;
        addFragment(R.id.edit_video_popup_container, fragment);
    }

    void closePopup() {
        if (popup != null) {
            removeFragment(popup);
            popup = null;
        }
    }

    /** The kinds of transition for the selected clip and the next one (or the selected transition). */
    void showTransitionPicker() {
        TransitionPickerFragment picker = new TransitionPickerFragment();
        picker.setListener(new TransitionPickedListener(this));
        showPopup(picker);
    }

    void hideTransitionPicker() {
        // Only the field is cleared; the fragment is not removed here.
        popup = null;
    }

    void showEditControls() {
        findViewById(R.id.vBackgroundArea).setVisibility(View.GONE);
    }

    /** A second tap on the selected cell: a photo's duration bar, a transition's kinds, else the clip's volume bar. */
    void showClipBar(VideoClip clip) {
        if (clip.isTransition()) {
            showTransitionPicker();
        } else if (clip.isPhoto()) {
            PhotoBarFragment bar = new PhotoBarFragment();
            // The bars start from the clip's saved duration or volume.
            bar.setDuration(clip.getDuration());
            showPopup(bar);
        } else {
            VideoClipVolumeFragment bar = new VideoClipVolumeFragment();
            bar.setVolume(clip.getVolume());
            showPopup(bar);
        }
    }

    @Override
    public void onVolumeSelected(int volume, boolean apply) {
        presenter.setClipVolume(volume, apply);
    }

    @Override
    public void onDurationChosen(int duration, boolean applyToAll) {
        presenter.setPhotoDuration(duration, applyToAll);
    }

    // endregion

    // region Texts

    // The new text whose words are being typed in SubtitleSettingsActivity.
    SubtitleData typedSubtitle;

    /** The text tool: a new text from the cursor; its words, colour and font are typed first. */
    void addText() {
        try {
            // The new text starts at the player's current time and is created before typing, so
            // its id can go to the typing screen; a failed create opens nothing.
            typedSubtitle = presenter.createSubtitle(playerView.getAbsoluteCurrentTime());
            startActivityForResult(new Intent(this, SubtitleSettingsActivity.class)
                    .putExtra("subtitle_id", typedSubtitle.getId()), REQUEST_SUBTITLE);
        } catch (SQLException e) {
            DialogHelper.showErrorDialog(this, e);
        }
    }

    /** The words are typed (null: cancelled or blank, the new text is dropped); its range and style come next. */
    void onSubtitleTyped(Intent data) {
        SubtitleData text = typedSubtitle;
        // Cleared first, so onActivityResult ignores any later result for request 5.
        typedSubtitle = null;
        if (data == null || !data.hasExtra("videoshop_subtitle_text")) {
            try {
                // A failed delete is only logged; the bubbles reload either way.
                text.delete();
            } catch (SQLException e) {
                Logger.logException(e);
            }
            presenter.loadItems();
            return;
        }
        // the typing screen held this same (cached) object and marked it not empty: empty again
        // until the screen has taken it as new (dropped on cancel)
        AddTextFragment screen = new AddTextFragment();
        text.setEmpty(true);
        screen.setSubtitle(text);
        text.setText(data.getStringExtra("videoshop_subtitle_text"));
        text.setColor(data.getIntExtra("videoshop_subtitle_color", -1));
        text.setFont(data.getIntExtra("videoshop_subtitle_font", 0));
        text.setEmpty(false);
        // Saved with its current range and style before its screen opens on it.
        presenter.saveSubtitle(text, text.getStartTime(), text.getDuration(), text.isFade(), text.isOutlined());
        openSubscreen(screen);
    }

    /** A text's range or style changed on its screen; with resultOk the screen is done. */
    @Override
    public void onSubtitleChanged(SubtitleData subtitle, long startTime, int duration, boolean fade, boolean outlined, boolean resultOk) {
        // Saved on every change, not only when the screen is done.
        presenter.saveSubtitle(subtitle, startTime, duration, fade, outlined);
        // The open screen is captured now so the posted check can compare it.
        BaseVideoEditFragment screen = subscreen;
        if (resultOk && screen != null) {
            // after the screen's own callback; a screen already closing is not closed again
            mRootView.post(() -> {
                if (subscreen == screen) {
                    screen.closeScreenWithChanges();
                }
            });
        }
    }

    /** Shows the texts and sounds as bubbles over the timeline, and hands both to the player. */
    void showItems(List<BubbleItem> items) {
        // Only texts go to the player; sounds go through the audio manager below.
        List<SubtitleData> texts = new ArrayList<>();
        for (BubbleItem item : items) {
            if (item.getData() instanceof SubtitleData) {
                texts.add((SubtitleData) item.getData());
            }
        }
        // The items are new objects, so the selection is carried over by class and id; with no
        // match nothing stays selected.
        BubbleItem selected = videoTimelineView.getSelectedItem();
        videoTimelineView.setSelectedItem(null);
        for (BubbleItem item : items) {
            if (selected != null && item.getClass() == selected.getClass() && item.getId() == selected.getId()) {
                videoTimelineView.setSelectedItem(item);
            }
        }
        // The timeline gets its own copy of the list.
        videoTimelineView.setItems(new ArrayList<>(items));
        playerView.setSubtitles(texts);
        // The audio manager is given the current project before loading, so it reads this
        // project's sounds.
        presenter.audioManager.setProject(project);
        presenter.audioManager.loadAudio(new AudioListListener(this));
    }

    void onItemSelected(BubbleItem item) {
        videoTimelineView.setSelectedItem(item);
        // Also makes a sound bubble the active sound, or clears the active sound for a text.
        onSoundSelected(item);
    }

    /** The text tool: the selected text's range and style screen, or a new text. */
    void onTextToolSelected() {
        BubbleItem item = videoTimelineView.getSelectedItem();
        // Only a text bubble opens its screen; a selected sound, or no selection, starts a new
        // text.
        if (item != null && item.getData() instanceof SubtitleData) {
            AddTextFragment screen = new AddTextFragment();
            screen.setSubtitle((SubtitleData) item.getData());
            openSubscreen(screen);
        } else {
            addText();
        }
    }

    /** Copies the selected bubble's text or sound; the copy is selected. */
    void copySelectedItem() {
        BubbleItem item = videoTimelineView.getSelectedItem();
        if (item != null) {
            // Undo state is saved before the copy; the copy runs on the io scheduler and its
            // result arrives on the main thread, with the presenter keeping the disposable.
            presenter.saveUndoState();
            presenter.addDisposable(Single.create(new ItemCopyTask(presenter, item)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ItemCopyObserver(presenter)));
        }
    }

    /** Removes the selected bubble's text. */
    void removeSelectedItem() {
        BubbleItem item = videoTimelineView.getSelectedItem();
        if (item != null) {
            // Deselected first, so nothing still points at the removed bubble.
            videoTimelineView.setSelectedItem(null);
            presenter.removeItem(item);
        }
    }

    // endregion

    // region Voice

    /** The voice tool: a voice-over recorded from the cursor while the project plays. */
    void startVoiceTool() {
        // A fresh fragment each time; openSubscreen pauses the player before it shows.
        openSubscreen(RecordVoiceFragment.newInstance());
    }

    // endregion

    // region Texts (the text screen's view of the editor)

    public VideoTimelineView getOverlay() {
        return videoTimelineView;
    }

    public float timeToPosition(long time) {
        // Both conversions are the timeline's own, so the text screen measures on the same scale
        // as the bubbles.
        return videoTimelineView.timeToPosition(time);
    }

    public long positionToTime(float x) {
        return videoTimelineView.positionToTime(x);
    }

    public List<VideoFrame> getFrames() {
        return timelineFrames;
    }

    public void seekTo(long time) {
        // The time label follows the seek at once instead of waiting for a progress callback.
        playerView.seekToTime(time);
        updateTimeline();
    }

    /** The timeline shows (and scrolls) only while enabled. */
    public void setTimelineEnabled(boolean enabled) {
        // INVISIBLE keeps the timeline's space while it is hidden.
        videoTimelineView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    // endregion

    // region Sounds

    // SoundPickedCallback's request codes: 8 music, 9 the device's tracks, 10 sounds.
    static final int REQUEST_MUSIC = 8;
    static final int REQUEST_SOUNDS = 10;
    SoundSettingsFragment soundSettingsFragment;

    /** The music tool: the selected sound's trim screen, or the popup of the sound sources (a sound is added at the cursor). */
    void onMusicToolSelected() {
        BubbleItem item = videoTimelineView.getSelectedItem();
        if (item instanceof SoundTrack) {
            // Set as the active sound first, because the trim screen gets only the id.
            VideoProjectScope.getInstance().setActiveAudio((AudioData) item.getData());
            openSubscreen(TrimSoundFragment.newInstance(item.getId()));
            return;
        }
        soundSettingsFragment = new SoundSettingsFragment();
        // The cursor time is taken now, when the popup opens, not when a sound is picked.
        soundSettingsFragment.setListener(new SoundPickedCallback(this, playerView.getAbsoluteCurrentTime()));
        showPopup(soundSettingsFragment);
    }

    void beforeSoundPicker() {
        playerView.pause();
    }

    void afterSoundPicker() {
        // Only the field is cleared; the popup fragment itself is not removed here.
        popup = null;
    }

    /** A sound bubble is the active sound; a touch on it while it is active opens its volume bar. */
    void onSoundSelected(BubbleItem item) {
        AudioData active = VideoProjectScope.getInstance().getActiveAudio();
        AudioData sound = item instanceof SoundTrack ? (AudioData) item.getData() : null;
        VideoProjectScope.getInstance().setActiveAudio(sound);
        // Example: a first touch on sound A only makes it active, a second touch on A opens its
        // bar, and a touch on a text clears the active sound.
        if (sound != null && active != null && active.getId() == sound.getId()) {
            SoundBarFragment bar = new SoundBarFragment();
            Bundle args = new Bundle();
            // The bar starts from the sound's saved volume.
            args.putInt("audio_data_volume", sound.getVolume());
            bar.setArguments(args);
            showPopup(bar);
        }
    }

    /** The sound bar: a chosen volume (apply) is saved, a cancelled one is not; closing shows the tools again. */
    @Override
    public void onVolumeChosen(int volume, boolean apply, boolean changeScene) {
        AudioData sound = VideoProjectScope.getInstance().getActiveAudio();
        // Without an active sound nothing is saved, but changeScene still closes the bar.
        if (sound != null) {
            presenter.setSoundVolume(sound, volume, apply);
        }
        // changeScene closes the bar; only an applied volume makes the project be read again.
        if (changeScene) {
            closePopup();
            if (apply) {
                reloadProject();
            }
        }
    }

    /** Sets the sound's span on the timeline while its trim screen shows. */
    public void setAudioTrimMode(boolean trimMode) {
        AudioData sound = VideoProjectScope.getInstance().getActiveAudio();
        if (sound != null) {
            // The highlight starts at the active sound's start time; leaving trim mode sets its
            // width to 0.
            videoTimelineView.audioHighlight.setStartTime(sound.getStartTime());
        }
        if (!trimMode) {
            videoTimelineView.audioHighlight.setWidth(0);
        }
    }

    // endregion
}
