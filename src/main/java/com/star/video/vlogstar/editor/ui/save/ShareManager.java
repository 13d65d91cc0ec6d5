/*
 * Drives saving and sharing of the active video project from the share screen. A view attaches
 * first, then loadProject supplies the project. Each share action sets a numeric share method,
 * runs its checks (app installed, free space, network) and calls saveProject. saveProject starts
 * one ClipSaveTask or, when a split length is set, a queue of chunk tasks run one after another
 * through onBatchChunkDone. Results come back through listener classes that update progress and
 * hand the output to notifyShareResult or performShare. startGifExport instead runs a frame
 * extractor feeding a GifEncoder, with an optional boomerang pass on a background task.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BillingHelper;
import unnamed.ClipSaveTask;
import unnamed.CrashReporter;
import unnamed.DisplayUtils;
import unnamed.ExportOptions;
import unnamed.ExportPreferences;
import unnamed.FilterType;
import unnamed.GifEncoder;
import unnamed.GifFrameExtractor;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.FeatureType;
import unnamed.ProStatusController;
import unnamed.ProjectSettings;
import unnamed.ShareHelper;
import unnamed.ThemeType;
import unnamed.WatermarkPolicy;

public class ShareManager {
    private final int chunkSize = 500;
    private ExportPreferences exportSettings;
    /**
     * Set by startGifExport and cleared when the GIF finishes or is cancelled.
     */
    GifEncoder gifExporter;
    private ThemeType videoTheme;
    private boolean busy;
    /**
     * Project size from loadProject; checkDiskSpace compares free space against it.
     */
    private long fileSizeMb;
    private BillingHelper dialogHelper;
    /**
     * Last chosen share method; -1 until a share action sets it. Codes used here: 0 Instagram, 1
     * network, 2 camera roll, 3 YouTube, 4 email, 5 Vimeo, 6 Snapchat, 7 musical.ly, 8 Messenger,
     * 9 GIF.
     */
    private int shareMethod;
    private VideoProject project;
    /**
     * Set only during a split export; the chunk listeners and onBatchChunkDone return early while
     * it is null.
     */
    ExportBatch batch;
    private FilterType filterType;
    /**
     * Holds the single save or GIF extraction in progress; release cancels it, and the result
     * callbacks clear it.
     */
    ClipSaveTask currentTask;
    private float filterStrength;
    /**
     * Set when the GIF unlock dialog is cancelled; read through isConfirmed and reset by
     * clearConfirmation.
     */
    boolean confirmed;
    private AppComponent app;
    ShareView view;

    public ShareManager() {
        this.shareMethod = -1;
        this.currentTask = null;
        this.confirmed = false;
        this.busy = false;
    }

    /**
     * Non-premium users see the upgrade dialog each time a view attaches.
     */
    private void checkProStatus() {
        if (!ProjectSettings.getInstance().isPremium()) {
            this.view.showUpgradeDialog();
        }
    }

    private void updateWatermark() {
        boolean shouldShow = !WatermarkPolicy.isWatermarkRemoved(this.view.getContext());
        this.view.setWatermarkEnabled(shouldShow);
        if (shouldShow) {
            // The label is set only when the watermark shows; which string is used depends on
            // whether removal is offered, the same test requestPermissions uses.
            this.view.setWatermarkLabel(this.app.isWatermarkRemovalOffered() ? R.string.share_remove_watermark_option : R.string.settings_remove_watermark_for);
        }
    }

    /**
     * True below API 21, where prepareGifShare refuses GIF sharing.
     */
    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Runs after each finished export, turning watermark removal back off and refreshing the view.
     */
    private void resetWatermark() {
        WatermarkPolicy.setWatermarkRemoved(this.view.getContext(), false);
        updateWatermark();
    }

    /**
     * Fills the view's controls from stored preferences; applySettingsFromView copies them back
     * before each save.
     */
    private void applyExportSettings() {
        this.view.setResolution(this.exportSettings.getResolution());
        this.view.setFps(this.exportSettings.getFps());
        this.view.setStoryCut(this.exportSettings.getStoryCut());
    }

    final void saveProject() {
        // Must come first: width, resolution and fps below are read back from the preferences it
        // updates.
        applySettingsFromView();
        // Zero or less means no splitting; a positive value is the length of each chunk in
        // seconds.
        int splitSeconds = this.exportSettings.getSplitSeconds();
        Point size = this.exportSettings.getOutputSize();
        int fps = this.exportSettings.getFrameRate();
        // Log entry holds width, frame rate, split seconds and share method.
        String saveLog = String.format(Locale.US, " SAVE[%d|%d|%d|%d]", size.x, fps, splitSeconds, this.shareMethod);
        // Stores the chosen resolution in the shared project settings, which every ClipSaveTask
        // receives and buildShareInfo logs.
        ProjectSettings.getInstance().setResolution(this.exportSettings.getResolution());
        // Appends the save summary to the project's log in the database before any task starts.
        DatabaseHelper.getInstance(this.view.getContext()).projectInfoDao().appendLog(this.project, saveLog);
        if (splitSeconds <= 0) {
            ExportOptions saveOptions = null;
            // GIF saves (method 9) are rendered with audio disabled.
            if (this.shareMethod == 9) {
                saveOptions = new ExportOptions();
                saveOptions.setAudioEnabled(false);
                size = this.exportSettings.getOutputSize();
            }
            // Mode 2 with trial mode off matches what each chunk task uses.
            startSaveTask(this.project, this.shareMethod, size.x, size.y, fps, 2, false, this.filterType, this.videoTheme, saveOptions, -1, -1);
            return;
        }
        // Chunk length goes in as milliseconds: 15 seconds becomes 15000.
        startChunkedExport(splitSeconds * 1000, this.project.getDuration(), size.x, size.y, fps, this.shareMethod);
    }

    public void shareByEmail() {
        this.shareMethod = 4;
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        CrashReporter.getInstance().logShare("Email", this.project.getDuration());
        saveProject();
    }

    /**
     * After an unsplit save, the file is handed to view.shareToMessenger.
     */
    public void shareByMessenger() {
        this.shareMethod = 8;
        if (ensureAppInstalled(this.view.getContext(), this.shareMethod)) {
            return;
        }
        CrashReporter.getInstance().logShare("facebook messenger", this.project.getDuration());
        saveProject();
    }

    /**
     * Unlike the other online shares, this one does no free-space check and no share logging.
     */
    public void shareToNetwork() {
        this.shareMethod = 1;
        if (ensureAppInstalled(this.view.getContext(), this.shareMethod)) {
            return;
        }
        if (!DisplayUtils.isOnline(this.view.getContext())) {
            DialogHelper.createDialogFromMessageRes(this.view.getContext(), R.string.share_error_offline, null);
        } else {
            saveProject();
        }
    }

    public void saveToCameraRoll() {
        this.shareMethod = 2;
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        CrashReporter.getInstance().logShare("Camera Roll", this.project.getDuration());
        saveProject();
    }

    /**
     * Checks run in the order install, space, network; each failed check returns after showing its
     * own dialog.
     */
    public void shareToInstagram() {
        this.shareMethod = 0;
        if (ensureAppInstalled(this.view.getContext(), this.shareMethod)) {
            return;
        }
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        if (!DisplayUtils.isOnline(this.view.getContext())) {
            DialogHelper.createDialogFromMessageRes(this.view.getContext(), R.string.share_error_offline, null);
            return;
        }
        CrashReporter.getInstance().logShare("Instagram", this.project.getDuration());
        saveProject();
    }

    public void shareToMusically() {
        this.shareMethod = 7;
        if (ensureAppInstalled(this.view.getContext(), this.shareMethod)) {
            return;
        }
        CrashReporter.getInstance().logShare("musical.ly", this.project.getDuration());
        saveProject();
    }

    public void refreshWatermarkOption() {
        updateWatermark();
    }

    public void shareToSnapchat() {
        // Method 6 exports first; the result opens the Snapchat dialog with the exported file.
        this.shareMethod = 6;
        saveProject();
    }

    /**
     * No install check here; after an unsplit save, the output goes to view.shareToVimeo.
     */
    public void shareToVimeo() {
        this.shareMethod = 5;
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        if (!DisplayUtils.isOnline(this.view.getContext())) {
            DialogHelper.createDialogFromMessageRes(this.view.getContext(), R.string.share_error_offline, null);
            return;
        }
        CrashReporter.getInstance().logShare("Vimeo", this.project.getDuration());
        saveProject();
    }

    /**
     * The offline dialog here has a title and no cancel option, unlike the other shares.
     */
    public void shareToYouTube() {
        this.shareMethod = 3;
        if (ensureAppInstalled(this.view.getContext(), this.shareMethod)) {
            return;
        }
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        if (!DisplayUtils.isOnline(this.view.getContext())) {
            DialogHelper.createDialogWithoutCancel(this.view.getContext(), R.string.share_error_offline_title, R.string.share_error_offline_message, null);
            return;
        }
        CrashReporter.getInstance().logShare("YouTube", this.project.getDuration());
        saveProject();
    }

    /**
     * Copies the view's current choices into the stored preferences that saveProject reads back.
     */
    void applySettingsFromView() {
        this.exportSettings.setStoryCut(this.view.getStoryCut());
        this.exportSettings.setResolution(this.view.getResolution());
        this.exportSettings.setFps(this.view.getFps());
    }

    public void clearConfirmation() {
        this.confirmed = false;
    }

    /**
     * After this, requestPermissions skips the purchase flow, since dialogHelper is null.
     */
    public void releaseDialog() {
        BillingHelper billingHelper = this.dialogHelper;
        if (billingHelper != null) {
            billingHelper.release();
            this.dialogHelper = null;
        }
    }

    /**
     * Reached directly or from the unlock dialog's ad choice; method 9 makes saveProject mute the
     * audio and startSaveTask show the GIF progress message.
     */
    public void shareAsGif() {
        this.shareMethod = 9;
        if (checkDiskSpace(this.view.getContext())) {
            return;
        }
        // While GIF is locked, the method shows the GIF notice, requests the unlock and returns without
        // saving.
        if (!this.app.isGifUnlocked()) {
            this.view.showGifNotice();
            this.app.requestGifUnlock();
            return;
        }
        CrashReporter.getInstance().logShare("GIF", this.project.getDuration());
        saveProject();
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Older devices get an explanatory dialog instead of the unlock dialog.
     */
    public void prepareGifShare(boolean hasAds) {
        if (isLegacyDevice()) {
            DialogHelper.createDialogFromStrings(this.view.getContext(), this.view.getContext().getString(R.string.share_gif_unavailable_title), this.view.getContext().getString(R.string.share_gif_unavailable_message), null);
        } else {
            DisplayUtils.showUnlockDialog(this.view.getContext(), this.app, FeatureType.TOOLBAR_REVERSE, new SaveDialogCallback(this), hasAds);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Starts the next queued chunk, or finishes the batch when none remain. Finishing with method
     * 2 (camera roll) goes on to performShare; any other method asks to open its app.
     */
    void onBatchChunkDone(int method) {
        if (this.batch == null) {
            return;
        }
        // An empty queue also covers a project under 500 ms, which finishes the batch without
        // starting any chunk.
        if (this.batch.chunks.size() == 0) {
            resetWatermark();
            this.view.onExportStopped();
            this.view.hideProgress();
            if (method == 2) {
                performShare(this.shareMethod);
                return;
            } else {
                this.view.showOpenAppDialog(method);
                return;
            }
        }
        // The head of the queue becomes current and is removed after it starts, so the queue holds
        // only chunks not yet started.
        this.batch.currentChunk = this.batch.chunks.get(0);
        this.batch.currentChunk.start();
        this.batch.chunks.remove(0);
    }

    /**
     * Must run before the share and export methods, which read the view, exportSettings and app
     * set here. The controller's listener is cleared here; requestPermissions passes its own
     * callback with each purchase.
     */
    public void attachView(ShareView shareView) {
        this.view = shareView;
        this.exportSettings = new ExportPreferences(this.view.getContext());
        this.app = VlogStarApp.get(this.view.getContext()).getComponent();
        this.dialogHelper = new ProStatusController(this.view.getContext());
        this.dialogHelper.setListener(null);
        applyExportSettings();
        checkProStatus();
    }

    /**
     * A projectId of 0 keeps the project loaded earlier, so a first call with 0 reports the
     * project as missing. fileSizeMb is computed here for the disk-space checks.
     */
    public void loadProject(int projectId, ThemeType theme, FilterType filter, float filterStrength) {
        this.videoTheme = theme;
        this.filterType = filter;
        this.filterStrength = filterStrength;
        if (projectId != 0) {
            this.project = VideoProjectScope.getInstance().getActiveProject(this.view.getContext());
        }
        if (this.project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            this.view.onProjectMissing();
            return;
        }
        this.fileSizeMb = this.project.calculateFilesizeInMb();
    }

    /**
     * The queue is cleared before the running chunk is cancelled, and batch is nulled last, so a
     * late chunk result or progress update finds nothing to start and returns early.
     */
    public void release() {
        if (this.currentTask != null) {
            this.currentTask.cancel();
            this.currentTask = null;
        }
        if (this.batch != null && this.batch.chunks != null) {
            this.batch.chunks.clear();
        }
        if (!(this.batch == null || this.batch.currentChunk == null)) {
            this.batch.currentChunk.cancel();
        }
        this.batch = null;
    }

    /**
     * Method 2 shows the saved video's dialog, 4 opens an email chooser. Others launch the first package
     * that opens. If none opens, the method is reported as not installed. A null or empty package
     * list does nothing.
     */
    public void performShare(int shareMethod) {
        if (shareMethod == 2) {
            this.view.showSavedToGallery();
        } else if (shareMethod == 4) {
            this.view.openEmailChooser();
        } else {
            String[] packageNames = ShareHelper.getPackageNames(shareMethod);
            if (packageNames != null && packageNames.length != 0) {
                // Packages are tried in list order, and the first successful launch ends the
                // search.
                for (String pkg : packageNames) {
                    if (ShareHelper.launchPackage(this.view.getContext(), pkg, null, null)) {
                        return;
                    }
                }
                // Reached only when every package failed to launch.
                this.view.showAppNotInstalled(shareMethod);
            }
        }
    }

    public void startGifExport(GifExportSettingsActivity.ExportSettings gifSettings) {
        int resolution = this.view.getResolution();
        GifEncoder.Quality qualityEnum = GifEncoder.Quality.LOW;
        // Resolution index 0 maps to GOOD, 1 to MEDIUM, anything else to LOW.
        if (resolution == 0) {
            qualityEnum = GifEncoder.Quality.GOOD;
        }
        if (resolution == 1) {
            qualityEnum = GifEncoder.Quality.MEDIUM;
        }
        // The encoder starts before extraction, so frames delivered through
        // GifExportCallback.onFrame have an encoder to go to.
        this.gifExporter = new GifEncoder(gifSettings, qualityEnum, this.project.getId());
        this.gifExporter.start();
        Point size = this.exportSettings.getOutputSize();
        // The frame rate is 1000 divided by frameSkip, rounded: a frameSkip of 40 gives 25 fps,
        // and 30 gives 33.
        int fps = Math.round(1000.0f / gifSettings.frameSkip);
        // The extractor's task becomes currentTask, so release can cancel the extraction.
        this.currentTask = new GifFrameExtractor(this.view.getContext(), new GifExportCallback(this, gifSettings)).start(this.project, size.x, size.y, fps, this.filterType, this.filterStrength, this.videoTheme, gifSettings.startTrim, gifSettings.endTrim);
        this.view.showProgress();
    }

    /**
     * When removal is not offered, the purchase result refreshes the watermark and passes its flag
     * to the view's trial mode; once the helper is released, nothing happens.
     */
    void requestPermissions(Activity activity) {
        if (this.app.isWatermarkRemovalOffered()) {
            this.view.showPermissionDialog();
        } else if (this.dialogHelper != null) {
            this.dialogHelper.purchase(activity, enabled -> {
                updateWatermark();
                this.view.setTrialMode(enabled);
            });
        }
    }

    /**
     * The path comes from the frame extractor and is deleted here; the GIF that is kept is the
     * encoder's own output, which is added to the gallery after finish.
     */
    void onGifExported(String dummyPath) {
        File dummy = new File(dummyPath);
        if (dummy.exists()) {
            dummy.delete();
        }
        if (this.gifExporter != null) {
            this.gifExporter.finish();
            MediaUtils.addToGallery(this.view.getContext(), this.gifExporter.getOutputPath());
            this.gifExporter = null;
        }
        this.view.hideProgress();
        // Cleared so that a release after a finished GIF cancels nothing.
        this.currentTask = null;
        if (this.view != null) {
            this.view.showGifSaved();
        }
    }

    /**
     * Returns true to tell the caller to stop: no package for the method is installed, and the
     * view has been told so.
     */
    private boolean ensureAppInstalled(Context context, int method) {
        if (ShareHelper.isAnyInstalled(context, ShareHelper.getPackageNames(method))) {
            return false;
        }
        this.view.showAppNotInstalled(method);
        return true;
    }

    /**
     * Returns true when free space is below the project size, after showing a low-space dialog
     * whose positive button saves anyway. Equal sizes pass.
     */
    private boolean checkDiskSpace(Context context) {
        if (DisplayUtils.getFreeSpaceMb() >= this.fileSizeMb) {
            return false;
        }
        DialogHelper.createDialogWithTitleRes(context, R.string.low_disk_space, R.string.msg_project_no_space, new SaveConfirmListener(this));
        return true;
    }

    /**
     * Result listener for a single unsplit save; chunk tasks use ExportResultListener instead.
     */
    private class ExportCallback implements ClipSaveTask.ResultListener {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStatus(int errorCode, boolean success) {
        }

        @Override
        public void onCancel() {
            // Clears currentTask so that release does not cancel a task that has already ended.
            ShareManager.this.currentTask = null;
            if (ShareManager.this.view != null) {
                ShareManager.this.view.onExportStopped();
            }
            ShareManager.this.view.hideProgress();
        }

        @Override
        public void onComplete(int method, String result) {
            String hashtag;
            ShareManager.this.currentTask = null;
            if (ShareManager.this.view != null) {
                ShareManager.this.view.onExportStopped();
            }
            ShareManager.this.view.hideProgress();
            ShareManager.this.resetWatermark();
            // The hashtag string is passed on only when the project asks for it to be added
            // automatically.
            if (ShareManager.this.project == null || !ShareManager.this.project.isAutoAddHashtag()) {
                hashtag = null;
            } else {
                hashtag = ShareManager.this.view.getContext().getString(R.string.videoshop_hashtag);
            }
            ShareManager.this.notifyShareResult(method, result, hashtag);
        }
    }

    /**
     * startTime and endTime are applied only when positive.
     */
    private void startSaveTask(VideoProject videoProject, int method, int width, int height, int fps, int mode, boolean trialMode, FilterType filter, ThemeType theme, ExportOptions saveOptions, int startTime, int endTime) {
        if (this.view != null) {
            this.view.showBusy();
        }
        Logger.log(buildShareInfo(method, videoProject, filter, theme));
        ClipSaveTask clipSaveTask = new ClipSaveTask(this.view.getContext(), videoProject, method, ProjectSettings.getInstance(), videoProject.getOrientation());
        clipSaveTask.setFilter(filter);
        clipSaveTask.setFilterStrength(this.filterStrength);
        clipSaveTask.setTheme(theme);
        clipSaveTask.setResultListener(new ExportCallback());
        clipSaveTask.setMode(mode);
        clipSaveTask.setTrialMode(trialMode);
        clipSaveTask.setFrameRate(fps);
        clipSaveTask.setWidth(width);
        clipSaveTask.setHeight(height);
        // Single saves report raw percentages; chunk tasks use ExportChunkProgressListener to
        // scale theirs.
        clipSaveTask.setProgressListener(new ExportProgressListener(this));
        if (saveOptions != null) {
            clipSaveTask.setOptions(saveOptions);
        }
        if (startTime > 0) {
            clipSaveTask.setStartTime(startTime);
        }
        if (endTime > 0) {
            clipSaveTask.setEndTime(endTime);
        }
        // GIF saves show the GIF progress message instead of the video one.
        if (method == 9) {
            this.view.showGifProgress();
        } else {
            this.view.showProgress();
        }
        clipSaveTask.start();
        this.currentTask = clipSaveTask;
    }

    /**
     * Splits the project into tasks of chunkLength ms. A tail shorter than 500 ms is merged
     * into the last chunk. Example: 30300 total with 15000 chunks gives 0–15000 and 15000–30300.
     * Under 500 ms total yields no chunks.
     */
    private void startChunkedExport(int chunkLength, int totalDuration, int frameWidth, int frameHeight, int fps, int method) {
        // Shown before the queue is built; showProgress follows once all chunks exist.
        this.view.showBusy();
        this.batch = new ExportBatch();
        this.batch.chunks = new ArrayList();
        int index = 0;
        int offsetPos = 0;
        // The loop stops when less than 500 ms remains. offsetPos advances by a full chunk even
        // after the tail was merged, so this check also ends the loop after a merged last chunk:
        // in the 30300 example, offsetPos reaches 30000, which leaves 300.
        while (offsetPos < totalDuration && totalDuration - offsetPos >= 500) {
            ClipSaveTask clipSaveTask = new ClipSaveTask(this.view.getContext(), this.project, method, ProjectSettings.getInstance(), this.project.getOrientation());
            clipSaveTask.setFilter(this.filterType);
            clipSaveTask.setFilterStrength(this.filterStrength);
            clipSaveTask.setTheme(this.videoTheme);
            clipSaveTask.setResultListener(new ExportResultListener(this));
            clipSaveTask.setMode(2);
            clipSaveTask.setTrialMode(false);
            // The index sets the chunk's share of the progress bar in ExportChunkProgressListener.
            clipSaveTask.setIndex(index);
            clipSaveTask.setStartTime(offsetPos);
            clipSaveTask.setWidth(frameWidth);
            clipSaveTask.setHeight(frameHeight);
            clipSaveTask.setFrameRate(fps);
            int chunkEnd = offsetPos + chunkLength;
            if (totalDuration - chunkEnd < 500) {
                clipSaveTask.setEndTime(totalDuration);
            } else {
                clipSaveTask.setEndTime(chunkEnd);
            }
            clipSaveTask.setProgressListener(new ExportChunkProgressListener(this, clipSaveTask));
            this.batch.chunks.add(clipSaveTask);
            index++;
            offsetPos = chunkEnd;
        }
        this.view.showProgress();
        // Counted after the loop and never changed, so progress scaling stays fixed as the queue
        // shrinks.
        this.batch.totalChunks = this.batch.chunks.size();
        // Starts the first chunk; each chunk's completion calls back here through
        // ExportResultListener to start the next one.
        onBatchChunkDone(method);
    }

    /**
     * Methods 2, 6, 5, 0, 7 and 8 each get their own step first. GIF (9) shows its result and
     * stops there, while every other method, including 1, 3 and 4, ends with the view's generic
     * onShareResult.
     */
    private void notifyShareResult(int method, String result, String hashtag) {
        if (method == 2) {
            MediaUtils.addToGallery(this.view.getContext(), result);
        } else if (method == 6) {
            this.view.shareToSnapchat(this.project, result);
        } else if (method == 5) {
            this.view.shareToVimeo(this.project, result);
        } else if (method == 0) {
            this.view.shareToInstagram(this.project, result);
        } else if (method == 7) {
            this.view.shareToMusically(this.project, result);
        } else if (method == 8) {
            this.view.shareToMessenger(this.project, result);
        }
        if (method == 9) {
            this.view.showGifResult(result, this.exportSettings.getOutputSize());
            return;
        }
        this.view.onShareResult(method, result, hashtag);
    }

    /**
     * Any exception while reading the project or settings yields an empty string, so a failure
     * here does not stop the save.
     */
    private String buildShareInfo(int method, VideoProject videoProject, FilterType filter, ThemeType theme) {
        String fallback = "";
        try {
            ProjectSettings absSettings = ProjectSettings.getInstance();
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(" shareMethod=");
            logMsg.append(method);
            logMsg.append(" clipCount=");
            logMsg.append(videoProject.getClipList().size());
            logMsg.append(" hasTransitions=");
            logMsg.append(videoProject.hasTransitions());
            logMsg.append(" filterType=");
            logMsg.append(filter);
            logMsg.append(" videoTheme=");
            logMsg.append(theme);
            logMsg.append(" resolution=");
            logMsg.append(absSettings.getResolution());
            return logMsg.toString();
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * State of one split export: the pending chunks, the one running, and the fixed count used for
     * progress.
     */
    class ExportBatch {
        public int totalChunks;
        public ClipSaveTask currentChunk;
        public List<ClipSaveTask> chunks;

        private ExportBatch() {
        }
    }

    /**
     * Runs the boomerang pass off the UI thread and returns the extractor's file path unchanged,
     * so onPostExecute can hand it to onGifExported for deletion.
     */
    class GifExportTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... inputMp4) {
            // gifExporter must still be set here; the callback that starts this task checks it
            // first.
            ShareManager.this.gifExporter.applyBoomerang(new GifFrameListener(this));
            return inputMp4[0];
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Receives values that GifFrameListener has already shifted into the upper half of the
            // bar.
            ShareManager.this.view.updateProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String dummyPath) {
            ShareManager.this.onGifExported(dummyPath);
        }

        // Lets listeners outside this class post progress to the UI thread.
        void publishFrameProgress(Integer... values) {
            publishProgress(values);
        }
    }

    /**
     * The screen the manager drives: it supplies the context and the user's resolution, fps and
     * story-cut choices, and shows every dialog, progress state and share hand-off.
     */
    public interface ShareView {
        void showGifSaved();

        int getFps();

        Context getContext();

        int getResolution();

        int getStoryCut();

        void hideProgress();

        void onConfirmSave();

        void onExportStopped();

        void onProjectMissing();

        void onShareResult(int shareMethod, String path, String hashtag);

        void setFps(int fps);

        void setStoryCut(int storyCut);

        void setTrialMode(boolean enabled);

        void setWatermarkEnabled(boolean enabled);

        void setWatermarkLabel(int labelRes);

        void setResolution(int resolution);

        void showAppNotInstalled(int shareMethod);

        void showBusy();

        void showSavedToGallery();

        void showOpenAppDialog(int shareMethod);

        void showGifProgress();

        void showGifResult(String path, Point size);

        void showPermissionDialog();

        void showProgress();

        void showGifNotice();

        void openEmailChooser();

        void showUpgradeDialog();

        void shareToInstagram(VideoProject videoProject, String path);

        void shareToSnapchat(VideoProject videoProject, String path);

        void shareToMessenger(VideoProject videoProject, String path);

        void shareToMusically(VideoProject videoProject, String path);

        void shareToVimeo(VideoProject videoProject, String path);

        void updateProgress(int progress);
    }
}
