/*
 * Lets the user pick a filter and a theme for the active video project, preview them in a
 * VideoPlayerView, edit the project's title, author, place and date, and then open export.
 * onCreate loads the project and builds the two horizontal pickers. initPlayer creates the player
 * and releasePlayer tears it down, while onPause and onResume save and restore the current clip
 * and time around that. Filter and theme choices arrive through package-level methods such as
 * chooseFilter and selectTheme, which update currentFilter, currentTheme and themeFilter and push
 * them to the player. Fullscreen mode rewires the ConstraintLayout and hides the panels, showing a
 * seek bar that follows the player's pause and play callbacks.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.FragmentStateActivity;
import com.star.video.vlogstar.editor.ui.dialog.DateSetDialog;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AssetLoader;
import unnamed.TaskExecutor;
import unnamed.CrashReporter;
import unnamed.DisplayUtils;
import unnamed.DurationFormatter;
import unnamed.ExternalLinks;
import unnamed.FeatureType;
import unnamed.FilterFactory;
import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.IntensityFilter;
import unnamed.Logger;
import unnamed.ProStatusController;
import unnamed.ProgramWrapper;
import unnamed.ProjectFinalizer;
import unnamed.SamplerType;
import unnamed.StyleItem;
import unnamed.ThemeProgramWrapper;
import unnamed.ThemeType;
import unnamed.WatermarkPolicy;

/**
 * Implements VideoPlayerListener so the player reports play, pause and layer changes back here;
 * three of those callbacks are left empty.
 */
public class ChooseStyleActivity extends FragmentStateActivity implements VideoPlayerView.VideoPlayerListener {

    /**
     * Takes no extras; the project shown is whatever VideoProjectScope reports as active when
     * onCreate runs.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, ChooseStyleActivity.class);
    }

    ConstraintLayout rootLayout;
    View settingsPanelLayout;
    View bottomPanelLayout;
    ViewGroup playerContainer;
    View expandVideoButton;
    View filtersButton;
    View themesButton;
    RecyclerView filtersRecyclerView;
    RecyclerView themesRecyclerView;
    ViewGroup fullscreenBarLayout;
    SeekBar fullscreenSeekBar;
    TextView fullscreenTimeLeftTextView;
    TextView fullscreenTimeRightTextView;

    /**
     * Carries a pending flag across pause and resume: when onResume finds it set, it clears it and
     * opens the export screen.
     */
    private PendingFlagHolder styleHolder;

    VideoProject project;
    List<AudioData> audioList;

    VideoPlayerView playerView;

    /**
     * 0 means the filters list is showing and 1 the themes list; setFullscreenMode uses it to
     * restore only the list that was visible.
     */
    private int currentTab = 0;
    ThemeType currentTheme = FragmentStateActivity.defaultTheme;
    FilterType currentFilter = FragmentStateActivity.defaultFilter;
    /**
     * Set when a theme is applied and cleared by selectFilter, so the first filter change after a
     * theme change rebuilds the whole player instead of only swapping the background filter.
     */
    private boolean themeChanged;

    /**
     * The strength-adjustable filter inside the current background program, or null when that
     * program has no strength; the strength page and the export intensity depend on it.
     */
    IntensityFilter themeFilter;
    /**
     * Its intensity carries the chosen strength across filter rebuilds; -1 means no strength has
     * been taken from a filter yet.
     */
    FilterItem selectedFilterItem;

    /**
     * Share goes straight to export only while both flags are true; otherwise it shows the unlock
     * dialog.
     */
    boolean exportReady = true;
    boolean audioReady = true;

    private AdjustVideoFilterFragment.FilterCallback filterListener;

    private AppComponent appComponent;

    public ChooseStyleActivity() {
        new ActivityHolder(this);
    }

    /**
     * Order matters: views are bound before the recyclers are set up, and the project is loaded
     * before the player and seek bar, which read it. When there is no project, loadActiveProject
     * has already logged and called finish, and the else branch shows the error dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_style);
        ButterKnife.bind(this);
        appComponent = VlogStarApp.get(this).getAppComponent();

        styleHolder = new PendingFlagHolder();
        styleHolder.attachView(this);

        setupFiltersRecycler();
        setupThemesRecycler();

        loadActiveProject();
        if (project != null) {
            audioList = ProjectFinalizer.getSortedMusicList(project);
            // reloadPlayer(true) creates an auto-playing player that does not re-seek; the seek
            // bar and the filters tab are set up after the player exists.
            reloadPlayer(true);
            setupSeekBar();
            showFiltersTab();
        } else {
            DialogHelper.createDialogFromStringResIds(this, R.string.error, R.string.no_project, new FinishClickListener(this));
        }
    }

    void onBackToEditClicked() {
        onBackPressed();
    }

    /**
     * Playback stops first. With both readiness flags set, the position is saved and export opens
     * with the current theme, filter and strength (1.0 when the filter has no strength). The
     * player is then released so that onResume rebuilds it on return.
     */
    void onShareClicked() {
        if (playerView != null) {
            playerView.stop();
        }
        if (!exportReady || !audioReady) {
            DisplayUtils.showUnlockDialog(this, appComponent, FeatureType.TOOLBAR_VOICE, new ExportDialogCallback(this), false);
        } else {
            savePlaybackState();
            ExternalLinks.openExport(this, project.getId(), currentTheme, currentFilter, themeFilter != null ? themeFilter.getIntensity() : 1.0F);
            releasePlayer();
        }
    }

    void onFullscreenBarDoneClicked() {
        setFullscreenMode(false);
    }

    void onFullscreenClicked() {
        toggleFullscreen();
    }

    void onFiltersButtonClicked() {
        showFiltersTab();
    }

    void onThemesButtonClicked() {
        showThemesTab();
    }

    void onTitleButtonClicked() {
        editTitle();
    }

    void onAuthorButtonClicked() {
        editAuthor();
    }

    void onDateButtonClicked() {
        showDatePicker();
    }

    void onPlaceButtonClicked() {
        editPlace();
    }

    /**
     * One row per FilterType, and the first row starts as selectedFilterItem. filterListener wraps
     * the same adapter and is handed to each strength page by showAdjustFragment.
     */
    private void setupFiltersRecycler() {
        filtersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filtersRecyclerView.setLayoutManager(layoutManager);

        List<FilterItem> filterItems = createFilterItems();
        selectedFilterItem = filterItems.get(0);

        VideoFiltersAdapter filtersAdapter = new VideoFiltersAdapter(filterItems, new FilterSelectListener(this, filterItems));
        filtersRecyclerView.setAdapter(filtersAdapter);
        filterListener = new FilterAdjustListener(this, filtersAdapter);
    }

    private void setupSeekBar() {
        fullscreenSeekBar.setOnSeekBarChangeListener(new FullscreenSeekListener(this));
    }

    /**
     * The date is set on the in-memory project at once, and UpdateTask then runs on TaskExecutor;
     * a null date clears it.
     */
    private void saveOutputDate(final Date outputVideoDate) {
        project.setOutputVideoDate(outputVideoDate);
        TaskExecutor.execute(new UpdateTask(this));
    }

    private void setupThemesRecycler() {
        themesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themesRecyclerView.setLayoutManager(layoutManager);

        List<ThemeType> themeItems = createThemeItems();
        VideoThemesAdapter themesAdapter = new VideoThemesAdapter(themeItems, new ThemeSelectListener(this, themeItems));
        themesRecyclerView.setAdapter(themesAdapter);
    }

    /**
     * Fullscreen is detected by the top bar being GONE, which setFullscreenMode(true) sets; back
     * handling and the play and pause callbacks all rely on this test.
     */
    final boolean isTopBarHidden() {
        return findViewById(R.id.choose_style_top_bar_layout).getVisibility() == View.GONE;
    }

    /**
     * Leaves project null and finishes the activity when no active project exists, so callers must
     * check project before using it.
     */
    private void loadActiveProject() {
        project = VideoProjectScope.getInstance().getActiveProject(this);

        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            finish();
        }
    }

    /**
     * Resumes playback and reapplies the watermark setting. It seeks back only when
     * savePlaybackState recorded a clip id above 0 and a time of 0 or more. The clip is fetched
     * from the database by that id, and a missing clip or a failed query leaves playback where it
     * is.
     */
    private void restorePlayer() {
        if (playerView != null) {
            playerView.play();
            playerView.setWatermarkVisible(!WatermarkPolicy.isWatermarkRemoved(this));

            if (clipId > 0 && startTime >= 0) {
                try {
                    VideoClip clip = getDatabaseHelper().videoClipDao().queryForId(clipId);
                    if (clip != null) {
                        if (playerView != null) {
                            playerView.seekTo(clip, startTime);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Pauses and records the current clip's id and time for restorePlayer; with no player or no
     * current clip, the previous values stay.
     */
    final void savePlaybackState() {
        if (playerView != null && playerView.getCurrentClip() != null) {
            playerView.pause();

            clipId = playerView.getCurrentClip().getId();
            startTime = playerView.getCurrentTime();
        }
    }

    /**
     * Runs RefreshTask on TaskExecutor; the edit has already been applied to project before this
     * is called.
     */
    private void saveProject() {
        TaskExecutor.execute(new RefreshTask(this));
    }

    /**
     * Opens the strength page only for a filter that has a strength (themeFilter non-null) and
     * only when the subpage container is empty, so repeated taps don't stack pages. The page
     * starts at selectedFilterItem's intensity and reports changes through filterListener.
     */
    final void showAdjustFragment() {
        if (themeFilter == null || getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container) != null) {
            return;
        }

        setExpandButtonVisible(false);

        AdjustVideoFilterFragment fragment = AdjustVideoFilterFragment.newInstance();
        fragment.setCallback(filterListener);

        fragment.setTitle(getString(currentFilter.getTitleRes()));
        fragment.setStrength(selectedFilterItem.getIntensity());

        commitFragment(R.id.choose_style_subpage_container, fragment, true, true);
    }

    /**
     * Copies the player position into the fullscreen seek bar and both time labels; it needs a
     * live playerView.
     */
    private void syncFullscreenSeek() {
        fullscreenSeekBar.setProgress(playerView.getAbsolutePercentTime());
        updateFullscreenTimes();
    }

    /**
     * The left label shows elapsed time and the right one the time remaining: with a project
     * duration of 60000 and a position of 15000, the right label formats 45000.
     */
    final void updateFullscreenTimes() {
        fullscreenTimeLeftTextView.setText(DurationFormatter.format(playerView.getAbsoluteCurrentTime()));
        fullscreenTimeRightTextView.setText(DurationFormatter.format(project.getDuration() - playerView.getAbsoluteCurrentTime()));
    }

    /**
     * Removing and nulling the view is what makes onResume rebuild the player; failures are
     * logged, not thrown.
     */
    protected void releasePlayer() {
        try {
            if (playerView != null) {
                playerContainer.removeView(playerView);
                playerView = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * initPlayerWith takes (reseekOnReady, autoPlay), so this builds a player that does not
     * auto-play and passes reseekOnReady=true to its PlayerListener, unlike reloadPlayer(true),
     * which auto-plays without re-seeking.
     */
    protected void rebuildPlayer() {
        initPlayerWith(true, false);
    }

    /**
     * Tab state lives in currentTab plus the two buttons' activated state; showThemesTab is the
     * mirror image with tab 1.
     */
    public void showFiltersTab() {
        currentTab = 0;
        filtersRecyclerView.setVisibility(View.VISIBLE);
        themesRecyclerView.setVisibility(View.GONE);
        filtersButton.setActivated(true);
        themesButton.setActivated(false);
    }

    public void showThemesTab() {
        currentTab = 1;
        filtersRecyclerView.setVisibility(View.GONE);
        themesRecyclerView.setVisibility(View.VISIBLE);
        filtersButton.setActivated(false);
        themesButton.setActivated(true);
    }

    /**
     * The player is released before the activity finishes, including the finish called from
     * loadActiveProject.
     */
    @Override
    public void finish() {
        releasePlayer();
        super.finish();
    }

    /**
     * Only logs the result after the framework call; no request code is acted on here.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("facebook requestCode " + requestCode + " ; resultCode " + resultCode + " ; data " + data);
    }

    /**
     * Back first leaves fullscreen, then cancels an open strength page, and only then falls
     * through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isTopBarHidden()) {
            setFullscreenMode(false);
            return;
        }
        // On the strength page, back is its Cancel, which also brings the controls back.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container);
        if (page instanceof AdjustVideoFilterFragment) {
            ((AdjustVideoFilterFragment) page).onClickCancel();
            return;
        }

        super.onBackPressed();
    }

    /**
     * The player is made invisible during the configuration change, and ShowPlayerRunnable is
     * posted on its view to run 100 ms later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null) {
            playerView.setVisibility(View.INVISIBLE);
            playerView.postDelayed(new ShowPlayerRunnable(this), 100);
        }
    }

    /**
     * Detaches the holder from this activity after the framework teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        styleHolder.detachView();
    }

    /**
     * Saving here gives restorePlayer a clip and a time to seek back to on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        savePlaybackState();
    }

    /**
     * A player released by share or export is rebuilt before restorePlayer plays it. If the
     * pending flag is set, it is cleared first, and export opens with the same arguments as in
     * onShareClicked, releasing the player again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (project != null && playerView == null) {
            rebuildPlayer();
        }
        restorePlayer();
        Logger.log("onRESUME");
        if (this.styleHolder != null && this.styleHolder.isPending()) {
            this.styleHolder.setPending(false);
            savePlaybackState();
            ExternalLinks.openExport(this, project.getId(), currentTheme, currentFilter, themeFilter != null ? themeFilter.getIntensity() : 1.0F);
            releasePlayer();
        }
    }

    /**
     * initPlayerWith's arguments are (reseekOnReady, autoPlay), so this call means no re-seek,
     * with autoPlay as given.
     */
    private void reloadPlayer(boolean autoPlay) {
        initPlayerWith(false, autoPlay);
    }

    /**
     * Builds a fresh player each time; the previous view leaves the container through
     * removeAllViews. Looping follows autoPlay. updateThemeFilter runs before setBackgroundFilter
     * so the new program already carries the kept strength, and prepare is called only after the
     * view is in the container.
     */
    private void initPlayer(boolean autoPlay, boolean reseekOnReady) {
        playerView = new VideoPlayerView(this);
        playerView.setProject(project);

        playerView.setGlPlayerListener(this);
        playerView.setAutoPlay(autoPlay);
        playerView.setLooping(autoPlay, false);
        playerView.setTimerNotifyTime(10);

        playerView.setTheme(currentTheme);

        // build the background filter for the current filter type
        ProgramWrapper newFilter = FilterFactory.create(currentFilter, SamplerType.SAMPLER_EXTERNAL_OES, project);
        updateThemeFilter(currentFilter, newFilter);

        playerView.setBackgroundFilter(newFilter);

        playerView.setWatermarkVisible(!WatermarkPolicy.isWatermarkRemoved(this));

        playerView.setPlaybackListener(new PlayerListener(this, reseekOnReady));

        playerContainer.removeAllViews();
        playerContainer.addView(playerView);

        playerView.prepare();
    }

    /**
     * Surface size changes need no handling here, and neither do player release or playback
     * completion below.
     */
    @Override
    public void onSurfaceSizeChanged(int width, int height, boolean surfaceCreated) {
    }

    /**
     * The screen stays on during playback, and in fullscreen the bar hides while the video plays.
     */
    @Override
    public void onPlayStarted(int position) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isTopBarHidden()) {
            fullscreenBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing drops the keep-screen-on flag; in fullscreen the bar reappears with its seek bar and
     * times synced to the paused position.
     */
    @Override
    public void onPlayPaused() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isTopBarHidden()) {
            syncFullscreenSeek();
            fullscreenBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onPlaybackCompleted() {
    }

    /**
     * Only themes with an asset react: layer 0 plays with the NORMAL filter and layer 1 with
     * currentFilter, while any other position changes nothing.
     */
    @Override
    public void onLayerChanged(int position) {
        if (currentTheme.hasAsset()) {
            if (position == 0) {
                applyFilter(FilterType.NORMAL);
            } else if (position == 1) {
                applyFilter(currentFilter);
            }
        }
    }

    public void onIdle() {
    }

    private void setExpandButtonVisible(boolean visible) {
        expandVideoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The same filter type goes to the foreground and transition layers before the layers are
     * refreshed; any failure is logged with the filter name.
     */
    private void updateVideoLayersUsingFilter(final FilterType filterType) {
        try {
            playerView.setForegroundFilter(filterType);
            playerView.setTransitionFilter(filterType);
            playerView.refreshLayers();
        } catch (Exception e) {
            Logger.debug("updateVideoLayersUsingFilter failed! Filter: %s", filterType.name());
            Logger.logException(e);
        }
    }

    /**
     * Always enters fullscreen. When the player is not playing, the bar is shown at once with
     * synced values, just as onPlayPaused would show it.
     */
    private void toggleFullscreen() {
        setFullscreenMode(true);
        if (playerView.getPlayer() != null && !playerView.getPlayer().isPlaying()) {
            syncFullscreenSeek();
            fullscreenBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One item per FilterType with intensity -1, the marker that updateThemeFilter replaces with a
     * filter's own strength; each item's paid flag copies its type's isPaid.
     */
    private List<FilterItem> createFilterItems() {
        List<FilterItem> filterItems = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            FilterItem item = new FilterItem(type, -1.0F);
            item.setPaid(isFilterEnabled(type));

            filterItems.add(item);
        }
        return filterItems;
    }

    private List<ThemeType> createThemeItems() {
        List<ThemeType> themeItems = new ArrayList<>();

        // the last four themes are not offered in the list
        int size = ThemeType.values().length - 4;
        // With 12 ThemeType values, indices 0 to 7 are listed; with fewer than four values the
        // size is negative and the list stays empty.
        for (int i = 0; i < size; i++) {
            ThemeType theme = ThemeType.values()[i];
            theme.setPaid(isFilterEnabled(theme));

            themeItems.add(theme);
        }

        return themeItems;
    }

    /**
     * Does nothing without a player. The video is hidden on the surface before the constraints
     * change, and FullscreenToggleRunnable is posted with the new mode so it runs after these
     * changes.
     */
    final void setFullscreenMode(boolean isFullscreen) {
        if (playerView == null) {
            return;
        }

        playerView.getSurfaceView().setShowVideo(false);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (isFullscreen) {
            // Fullscreen pins the player to the parent's edges. Otherwise it sits between the
            // settings and bottom panels.
            constraintSet.connect(playerContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            constraintSet.connect(playerContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        } else {
            constraintSet.connect(playerContainer.getId(), ConstraintSet.TOP, settingsPanelLayout.getId(), ConstraintSet.BOTTOM, 0);
            constraintSet.connect(playerContainer.getId(), ConstraintSet.BOTTOM, bottomPanelLayout.getId(), ConstraintSet.TOP, 0);
        }
        constraintSet.applyTo(rootLayout);

        // The bar is only hidden here; showing it in fullscreen is left to the pause callback or
        // to toggleFullscreen.
        if (!isFullscreen) {
            fullscreenBarLayout.setVisibility(View.GONE);
        }

        // Only the list of the current tab is toggled, so the other list stays GONE when
        // fullscreen ends.
        int viewVisibility = isFullscreen ? View.GONE : View.VISIBLE;
        if (currentTab == 0) {
            filtersRecyclerView.setVisibility(viewVisibility);
        }
        if (currentTab == 1) {
            themesRecyclerView.setVisibility(viewVisibility);
        }
        settingsPanelLayout.setVisibility(viewVisibility);
        findViewById(R.id.choose_style_top_bar_layout).setVisibility(viewVisibility);
        findViewById(R.id.choose_style_video_effects_layout).setVisibility(viewVisibility);
        bottomPanelLayout.setVisibility(viewVisibility);

        // Entering fullscreen changes orientation through OrientationRunnable after 500 ms, while
        // leaving it forces portrait immediately.
        if (isFullscreen) {
            playerView.postDelayed(new OrientationRunnable(this), 500);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        playerView.post(new FullscreenToggleRunnable(this, isFullscreen));
    }


    /**
     * Reports the item's own paid flag.
     */
    private boolean isFilterEnabled(StyleItem type) {
        return type.isPaid();
    }

    /**
     * Replaces only the background program; it serves filter changes made without a theme change
     * and the layer switches. Errors are logged with currentFilter and currentTheme rather than
     * the argument.
     */
    private void applyFilter(final FilterType filterType) {
        try {
            ProgramWrapper newFilter = FilterFactory.create(filterType, SamplerType.SAMPLER_EXTERNAL_OES, project);
            updateThemeFilter(filterType, newFilter);
            playerView.setBackgroundFilter(newFilter);
        } catch (Exception e) {
            Logger.debug("Applying filter failed! Filter: " + currentFilter.name() + " ;Theme: " + currentTheme.name());
            Logger.logException(e);
        }
    }

    /**
     * A theme without an asset is always usable. A theme with an asset needs its file for the
     * project's orientation to load; otherwise a dialog shows and false is returned.
     */
    private boolean isThemeAvailable(ThemeType themeType) {
        if (themeType.hasAsset()) {
            if (AssetLoader.load(this, themeType.getAsset(project.getOrientation())) == null) {
                DialogHelper.createDialogFromMessageRes(this, R.string.theme_not_available, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Free items pass, while paid ones need their product id purchased according to
     * ProStatusController.
     */
    private boolean canUseFilter(StyleItem type) {
        if (type.isPaid()) {
            return ProStatusController.isPurchased(appComponent, type.getProductId());
        }
        return true;
    }

    /**
     * Title input is capped at 26 characters; each accepted edit updates project and saves it
     * through saveProject.
     */
    private void editTitle() {
        DialogHelper.showSingleFieldDialogWithMaxLength(this,
                getString(R.string.edit_project_field_dialog_title),
                getString(R.string.project_title_placeholder),
                project.getTitle(),
                26,
                value -> {
                    project.setTitle(value);
                    saveProject();
                    return true;
                }
        );
    }

    /**
     * Same flow as editTitle, without the length cap; editPlace below does the same for the place.
     */
    private void editAuthor() {
        DialogHelper.showSingleFieldDialog(this,
                getString(R.string.edit_project_field_dialog_author),
                getString(R.string.project_author_placeholder),
                project.getAuthor(),
                value -> {
                    project.setAuthor(value);
                    saveProject();
                    return true;
                }
        );
    }

    private void editPlace() {
        DialogHelper.showSingleFieldDialog(this,
                getString(R.string.edit_project_field_dialog_place),
                getString(R.string.project_place_placeholder),
                project.getPlace(),
                value -> {
                    project.setPlace(value);
                    saveProject();
                    return true;
                }
        );
    }

    /**
     * The dialog starts at the saved output date or, when none is saved, at today; Calendar.MONTH
     * is zero-based, and it is passed that way.
     */
    private void showDatePicker() {

        final Calendar calendar = Calendar.getInstance();
        Date outputVideoDate = project.getOutputVideoDate();
        if (outputVideoDate != null) {
            calendar.setTime(outputVideoDate);
        }

        final DateSetCallback callback = new DateSetCallback(this);

        DateSetDialog datePicker = new DateSetDialog(this,
                callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        datePicker.show();
    }

    /**
     * currentTheme is set and logged before the availability check, and an unavailable theme falls
     * back to NONE without touching the player. A usable theme restarts playback and sets
     * themeChanged, so the next filter choice rebuilds the player.
     */
    private void applyTheme(ThemeType themeType) {
        currentTheme = themeType;
        Logger.debug(currentTheme.toString());

        CrashReporter.getInstance().logTheme(currentTheme.name());

        if (!isThemeAvailable(currentTheme)) {
            currentTheme = ThemeType.NONE;
            return;
        }

        playerView.setTheme(currentTheme);
        playerView.applyTheme(currentTheme);
        playerView.restart();

        themeChanged = true;
    }

    /**
     * Clears themeFilter, then keeps it only for a ThemeProgramWrapper that holds an
     * IntensityFilter. An item still at -1 takes the filter's own strength, say 0.8. From then on
     * each new filter is set to the item's value, so a strength of 0.5 survives filter swaps.
     */
    private void updateThemeFilter(final FilterType filterType, ProgramWrapper newProgramWrapper) {
        themeFilter = null;
        if (newProgramWrapper instanceof ThemeProgramWrapper) {
            ThemeProgramWrapper themeProgramWrapper = (ThemeProgramWrapper) newProgramWrapper;
            if (themeProgramWrapper.getFilter() instanceof IntensityFilter) {
                themeFilter = (IntensityFilter) themeProgramWrapper.getFilter();
                if (selectedFilterItem.getIntensity() == -1.0F) {
                    selectedFilterItem.setIntensity(themeFilter.getIntensity());
                } else {
                    themeFilter.setIntensity(selectedFilterItem.getIntensity());
                }
            }
        }
    }

    /**
     * Choosing the current filter again does nothing. After a theme change the player is rebuilt,
     * auto-playing and re-seeking; otherwise only the background filter is replaced. Either way
     * themeChanged is cleared.
     */
    void selectFilter(final FilterType filterType) {
        if (currentFilter == filterType) {
            return;
        }

        currentFilter = filterType;
        Logger.debug(currentFilter.toString());
        CrashReporter.getInstance().logFilter(currentFilter.name());
        if (themeChanged) {
            initPlayer(true, true);
        } else {
            applyFilter(currentFilter);
        }

        themeChanged = false;
    }

    /** @return false when the theme is refused */
    boolean selectTheme(final ThemeType themeType) {
        // Any theme but NONE needs a project duration of at least 1500: a duration of 1200 is
        // refused with a dialog, while NONE passes at any length.
        if (themeType != ThemeType.NONE && project.getDuration() < 1500) {
            DialogHelper.createDialogFromStringResIds(this, R.string.edit_message_video_is_too_short, R.string.choose_style_theme_is_too_short, null);
            return false;
        }
        applyTheme(themeType);
        return true;
    }

    /**
     * The parameters reach initPlayer in swapped order.
     */
    private void initPlayerWith(boolean reseekOnReady, boolean autoPlay) {
        initPlayer(autoPlay, reseekOnReady);
    }

    /** True when the item may be exported: free, or paid and purchased. */
    boolean isProItem(StyleItem item) {
        return canUseFilter(item);
    }

    /** A newly chosen filter row: the filter is applied. */
    void chooseFilter(FilterType filterType) {
        selectFilter(filterType);
    }

    /** The chosen filter row tapped again: its strength page opens (for a filter with a strength). */
    void openFilterSettings() {
        showAdjustFragment();
    }

    /** Closes the strength page, which was opened on the back stack. */
    void closeFilterSettings() {
        popBackStack();
    }

    /** The controls over the player: hidden in fullscreen and while the strength page is open. */
    void setControlsVisible(boolean visible) {
        setExpandButtonVisible(visible);
    }

    /** A clip-based theme follows the current clip: its layers take the chosen filter again. */
    void onCurrentClipChanged(int index) {
        updateVideoLayersUsingFilter(currentFilter);
    }

    /** The date picker's answer; null (its cancel button) leaves the video without a date. */
    void applyDate(Date date) {
        saveOutputDate(date);
    }

    /** The unlock dialog closed without a purchase: playback goes on. */
    void onDialogCancelled() {
        restorePlayer();
    }
}
