/*
 * Settings screen for the active video project and app-wide options. The user picks orientation,
 * photo duration, save-to-gallery, and toolbar item order and visibility, and nothing is stored
 * until Done is tapped. Edits collect in orientation, pendingPhotoDuration and the toolbarItems
 * list shared with the adapter. applySettings then stores the app options, saves and exports the
 * project if it changed, and either re-renders the photos through ProcessPhotosCallback or closes
 * with RESULT_OK. The watermark section is refreshed on every resume and after a purchase or share
 * dialog.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.dialog.ShareDialog;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.DisplayUtils;
import unnamed.BillingHelper;
import unnamed.ExternalLinks;
import unnamed.Logger;
import unnamed.ProStatusController;
import unnamed.ProjectExporter;
import unnamed.ProjectSettings.Orientation;
import unnamed.ToolbarItem;
import unnamed.ToolbarItemLoader;
import unnamed.WatermarkPolicy;

public class SettingsActivity extends BaseActivity {


    ViewGroup mRootView;

    ViewGroup adLayout;

    View sectionGoProView;

    View sectionWatermarkView;

    View fieldUnlockProView;

    View fieldWatermarkView;

    TextView removeWatermarkTextView;

    TextView appVersionTextView;

    TextView mTvDuration;

    SettingsCheckBox mButtonLandscape;

    SettingsCheckBox mButtonPortrait;

    SettingsCheckBox mButtonSquare;

    SeekBar mSeekBar;

    CompoundButton saveToGallerySwitch;

    RecyclerView toolbarRecyclerView;

    /**
     * Null when no project is active; in that case onCreate stops early and the screen finishes.
     */
    VideoProject project;

    /**
     * Photo duration as read in onCreate; the seek bar never changes it.
     */
    private int photoDuration;

    private AppComponent appComponent;

    /**
     * Duration being edited. It starts at the project's value and, when set by user drags, never
     * falls below 100.
     */
    int pendingPhotoDuration;

    /**
     * Current orientation choice, kept in step by the three checkbox listeners.
     */
    private Orientation orientation;

    private BillingHelper billingHelper;

    /**
     * Same list object the toolbar adapter reorders and ToolbarItemActions toggles, so
     * saveToolbarItems sees every edit.
     */
    List<ToolbarItem> toolbarItems;

    private ToolbarItemLoader toolbarItemLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setupSlideTransition();

        Logger.info("Open Settings page");

        showMessageResource(R.string.settings_title);

        // Load current project
        loadActiveProject();

        // loadActiveProject has already called finish, and returning here skips setup that would
        // dereference the null project.
        if (project == null) {
            return;
        }

        this.photoDuration = project.getPhotoDuration();

        this.appComponent = VlogStarApp.get(this).getComponent();

        // Used by the purchase flow in onClickRemoveWatermark and released in onDestroy.
        billingHelper = new ProStatusController(this);
        billingHelper.connect(null);

        // Must run before the seek bar setup because it seeds pendingPhotoDuration, which the seek
        // bar listener writes into the label.
        bindProject(project);

        // Toolbar
        setupToolbar();

        // The max is raised before setProgress, because SeekBar's default max of 100 would clamp a
        // larger stored duration.
        mSeekBar.setMax(10000);
        // Attached before setProgress so that the programmatic change can refresh the duration
        // label.
        mSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

        mSeekBar.setProgress(project.getPhotoDuration());
        saveToGallerySwitch.setChecked(appComponent.isSaveToGallery());

        Logger.debug("orientation: %s", project.getOrientation());
        // Initial checks are set before the listeners are attached, so they neither overwrite
        // orientation nor uncheck the other boxes.
        if (project.getOrientation() == Orientation.LANDSCAPE) {
            mButtonLandscape.setChecked(true);
        } else if (project.getOrientation() == Orientation.SQUARE) {
            mButtonSquare.setChecked(true);
        } else {
            mButtonPortrait.setChecked(true);
        }

        // Each listener clears the other two boxes, and those boxes' callbacks receive false and
        // do nothing. Because a tap can never uncheck a box, exactly one stays checked, like a
        // radio group.
        mButtonLandscape.setOnCheckedChangeListener((checkable, isChecked) -> {
            if (isChecked) {
                orientation = Orientation.LANDSCAPE;
                mButtonPortrait.setChecked(false);
                mButtonSquare.setChecked(false);
            }
        });
        mButtonPortrait.setOnCheckedChangeListener((checkable, isChecked) -> {
            if (isChecked) {
                orientation = Orientation.PORTRAIT;
                mButtonLandscape.setChecked(false);
                mButtonSquare.setChecked(false);
            }
        });
        mButtonSquare.setOnCheckedChangeListener((checkable, isChecked) -> {
            if (isChecked) {
                orientation = Orientation.SQUARE;
                mButtonLandscape.setChecked(false);
                mButtonPortrait.setChecked(false);
            }
        });
    }

    private void refreshWatermarkState() {
        // When the watermark is already removed, both watermark views are hidden and the text is
        // left untouched.
        boolean shouldShowWatermarkSection = !WatermarkPolicy.isWatermarkRemoved(this);
        updateWatermarkSection(shouldShowWatermarkSection);

        if (shouldShowWatermarkSection) {
            // Pro users get the share_remove_watermark_option text; everyone else gets
            // settings_remove_watermark_for.
            int resId = appComponent.isProUnlocked() ?
                    R.string.share_remove_watermark_option :
                    R.string.settings_remove_watermark_for;

            removeWatermarkTextView.setText(resId);
        }
    }

    private void setupToolbar() {
        toolbarItemLoader = new ToolbarItemLoader(appComponent);
        this.toolbarItems = toolbarItemLoader.loadItems();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        toolbarRecyclerView.setLayoutManager(layoutManager);
        toolbarRecyclerView.setHasFixedSize(true);
        toolbarRecyclerView.setNestedScrollingEnabled(false);
        toolbarRecyclerView.setFocusable(false);

        SettingsToolbarAdapter adapter = new SettingsToolbarAdapter();
        ToolbarItemTouchCallback touchCallback = new ToolbarItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        // The helper is attached before the item listener is built, because ToolbarItemActions
        // uses it to start drags from the handle.
        touchHelper.attachToRecyclerView(toolbarRecyclerView);
        adapter.setItemListener(new ToolbarItemActions(this, touchHelper));
        // setItems must precede setAdapter, because the adapter's item count reads this list.
        adapter.setItems(toolbarItems);

        toolbarRecyclerView.setAdapter(adapter);
    }

    private void loadActiveProject() {
        this.project = VideoProjectScope.getInstance().getActiveProject(this);

        if (null == this.project) {
            Logger.error(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));

            // finish only schedules the close, so onCreate still has to check the project for null
            // afterwards.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != billingHelper) {
            billingHelper.release();
            billingHelper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void onClickTermsOfUse() {
        ExternalLinks.openTermsOfUse(this);
    }

    void onReportBugClicked() {
        DialogHelper.showSingleFieldDialog(this,
                getString(R.string.crash_report_dialog_title),
                "",
                "",
                new CrashReportDialogListener(this));

    }

    void onCheckForUpdateClicked() {
        ExternalLinks.openUpdatePage(this);
    }

    void onClickCancel() {
        handleBackPressed();
    }

    void onClickDone() {
        applySettings();
    }

    void onClickRemoveWatermark() {
        // Pro users get the share dialog, which calls refreshWatermarkState as its callback.
        if (appComponent.isProUnlocked()) {
            ShareDialog.showShareDialog(this, this::refreshWatermarkState);
        } else {
            // Without a billing helper the tap does nothing.
            if (billingHelper != null) {

                billingHelper.purchase(this, isSuccess -> {
                    // The purchase result can arrive after the screen has started closing, in
                    // which case nothing is refreshed or shown.
                    if (!isFinishing()) {
                        if (isSuccess) {
                            refreshWatermarkState();
                        }

                        DialogHelper.createDialogFromMessageRes(this,
                                isSuccess ? R.string.billing_msg_success : R.string.billing_msg_failed, null);
                    }
                });
            }
        }
    }

    void onClickUnlockPro() {
        ExternalLinks.openSubscription(this);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshWatermarkState();
    }

    private void bindProject(VideoProject project) {
        this.orientation = project.getOrientation();
        this.pendingPhotoDuration = project.getPhotoDuration();

        appVersionTextView.setText(getString(R.string.settings_section_version, DisplayUtils.getVersionName()));

        // The pro views are only ever hidden here, never shown again by this screen.
        if (ProStatusController.isPro(appComponent)) {
            sectionGoProView.setVisibility(View.GONE);
            fieldUnlockProView.setVisibility(View.GONE);
        }
    }

    private void updateWatermarkSection(boolean showWatermarkField) {
        sectionWatermarkView.setVisibility(showWatermarkField ? View.VISIBLE : View.GONE);
        fieldWatermarkView.setVisibility(showWatermarkField ? View.VISIBLE : View.GONE);
    }

    public boolean hasProjectChanged(VideoProject project) {
        // Compares the project against the pending edits; before saveProject this is true exactly
        // when orientation or duration was edited.
        return project.getOrientation() != this.orientation ||
                project.getPhotoDuration() != this.pendingPhotoDuration;
    }

    public void applySettings() {
        // App-wide options and toolbar items are stored on every Done, whether or not the project
        // changed.
        appComponent.setSaveToGallery(saveToGallerySwitch.isChecked());

        saveToolbarItems();

        // Read before saveProject copies the pending values into the project, after which this
        // comparison would always be false.
        boolean orientationOrDurationChanged = isProjectOrientationOrDurationChanged(project);

        if (hasProjectChanged(project)) {
            Logger.log("VideoProject settings have been changed.");

            // Pending values are copied into the project and persisted before the export below.
            saveProject();

            ProjectExporter.exportProject(project);
        }

        // When photos are processed, ProcessPhotosCallback finishes the activity instead, or shows
        // the render's error and leaves it open.
        if (orientationOrDurationChanged) {
            processPhotos();
        } else {
            setResult(Activity.RESULT_OK);
            onClickCancel();
        }
    }

    private void processPhotos() {
        ProjectExporter exporter = new ProjectExporter(project);

        ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, R.string.settings_processing_photos_message);

        // Rendering runs on the io scheduler and the callback runs on the main thread, where it
        // can dismiss the dialog and finish the activity.
        exporter.exportPhotos(photoDuration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessPhotosCallback(this, progressDialog));
    }

    private boolean isProjectOrientationOrDurationChanged(VideoProject project) {
        if (project.getOrientation() != this.orientation) {
            return true;
        }

        return project.getPhotoDuration() != pendingPhotoDuration;
    }

    private void saveProject() {
        project.setPhotoDuration(pendingPhotoDuration);
        project.setOrientation(orientation);

        // A failing update is only logged; the in-memory project keeps the new values and
        // applySettings still exports it.
        try {
            project.update();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void saveToolbarItems() {
        // The list order is saved first, and enabled flags then go to appComponent one feature at
        // a time.
        toolbarItemLoader.saveItems(toolbarItems);

        for (ToolbarItem item : toolbarItems) {
            boolean isEnabled = appComponent.isFeatureEnabled(item.getFeature());

            // XOR is true only when the item's flag differs from the stored one, so only changed
            // features are written. Item enabled true against stored false gives true, and true is
            // written.
            if (item.isEnabled() ^ isEnabled) {
                appComponent.setFeatureEnabled(item.getFeature(), item.isEnabled());
            }
        }
    }

}
