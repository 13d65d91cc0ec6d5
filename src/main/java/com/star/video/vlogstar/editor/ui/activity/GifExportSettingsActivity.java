/*
 * Settings screen that prepares a GIF export from one video file. It reads the file path, filter,
 * theme and video size from the launching intent and builds a clip from the file's metadata. It
 * then drives a trim timeline, a speed seek bar and a preview player. Handle moves are corrected
 * so the range stays between 100 ms and 10 s, and each onTrimRangeChanged call recomputes the
 * frame step the preview uses. Done packs the trim, step, speed, path and boomerang flag into an
 * ExportSettings extra and finishes with RESULT_OK; cancel finishes with RESULT_CANCELED.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.star.video.vlogstar.editor.ui.dialog.AdProgressDialog;
import com.star.video.vlogstar.editor.ui.widget.GifPreviewPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import unnamed.DurationFormatter;
import unnamed.FrameMath;
import unnamed.FrameStorage;
import unnamed.GifFrameExtractor;
import unnamed.Logger;
import unnamed.FilterType;
import unnamed.ThemeType;

public class GifExportSettingsActivity extends BaseActivity implements TrimVideoTimelineView.TimelineListener {

    /**
     * Smallest trim range in milliseconds; a handle dragged closer than this pushes the other
     * handle so that the two stay 100 apart.
     */
    private static final int TRIM_SIZE_THRESHOLD = 100;
    /**
     * Largest trim range in milliseconds. It is also the starting end trim for clips longer than
     * 10 s.
     */
    private static final int MAX_DURATION = 10000;

    private VideoProject project;
    private VideoClip clip;

    /**
     * Frame step for the current trim range. onTrimRangeChanged recomputes it, the preview player
     * receives it and saveSettings copies it out.
     */
    private int frameSkip = 0;
    /**
     * Starts false and is copied into ExportSettings on done.
     */
    boolean boomerangEnabled = false;
    /**
     * Created by startReversePreview and cleared in onDestroy; null until a reverse preview has
     * started.
     */
    FrameStorage reversePreviewTask;
    GifFrameExtractor gifExportTask;
    private int startTrim;
    private int endTrim;
    /**
     * filter that was selected on previous screen
     */
    private FilterType filter;
    private float filterStrength;
    private ThemeType theme;
    private int videoWidth;
    private int videoHeight;

    private Unbinder unbinder;
    boolean timelineInitialized = false;

    ViewGroup rootView;

    ViewGroup adViewGroup;

    SeekBar adjustSpeedSeekBar;

    TextView speedTextView;

    TrimVideoTimelineView trimView;

    TextView trimCaptionLeftTextView;

    TextView trimCaptionCenterTextView;

    TextView trimCaptionRightTextView;

    TextView boomerangSwitchButton;

    GifPreviewPlayer gifPreviewPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_export_settings);
        unbinder = ButterKnife.bind(this, this);

        // The project and the clip are both needed by the setup calls below, so they are loaded
        // first. The trim view is set up before the player because setupPreviewPlayer reads its
        // trim positions and the seek bar's progress.
        loadActiveProject();
        readIntentExtras();

        trimView.setVideoClip(clip);
        setupTrimView();
        setupSpeedSeekBar();
        setupPreviewPlayer();

        trimView.getViewTreeObserver().addOnGlobalLayoutListener(new GifGlobalLayoutListener(this));
        boomerangSwitchButton.setOnClickListener(new GifBoomerangClickListener(this));
    }

    /**
     * Handle done click
     */
    public void onClickDone() {
        saveSettings();
    }

    /**
     * Handle cancel click
     */
    public void onClickCancel() {
        cancelExport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbinding, the view fields are null; the remaining cleanup uses only clip and
        // reversePreviewTask.
        this.unbinder.unbind();

        Logger.debug("on destroy");
        // Deletes the clip's video file from disk when the screen is destroyed, whichever button
        // ended it.
        if (this.clip != null) {
            File srcFile = new File(this.clip.getFile());
            if (srcFile.exists()) {
                srcFile.delete();
            }
        }

        if (reversePreviewTask != null) reversePreviewTask.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.gifPreviewPlayer.setHostActivityVisibility(false);
        this.gifPreviewPlayer.pause();
        Logger.debug("on pause");
        this.trimView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.gifPreviewPlayer.setHostActivityVisibility(true);
        Logger.debug("on resume");
        this.trimView.resume();
        this.gifPreviewPlayer.resume();
    }

    private void saveSettings() {
        gifPreviewPlayer.stop();

        // The saved range comes from the trim view's current handles, and the startTrim and
        // endTrim fields are overwritten with it here.
        startTrim = trimView.getStartTrim();
        endTrim = trimView.getEndTrim();

        ExportSettings s = new ExportSettings();
        s.startTrim = startTrim;
        s.endTrim = endTrim;
        s.frameSkip = frameSkip;
        s.playbackSpeed = gifPreviewPlayer.getPlaybackSpeed();
        s.filePath = clip.getFile();
        s.boomerangEnabled = boomerangEnabled;

        finishWithSettings(s);
    }

    private void cancelExport() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Renders the reversed preview frames while a progress dialog is shown.
     */
    final void startReversePreview() {
        // Kept in a field so that onDestroy can clear whatever this preview stored.
        reversePreviewTask = new FrameStorage(project.getId(), "gif_frames_reverse_preview");

        AdProgressDialog progressDialog = new AdProgressDialog(this);
        // The dialog can be closed only through its cancel button, not with back or by touching
        // outside it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new GifEmptyDialogClickListener(this));
        progressDialog.setOnDismissListener(new GifDismissListener(this));
        progressDialog.setMessage(getString(R.string.share_gif_preview_dialog_body));
        progressDialog.show();

        gifExportTask = new GifFrameExtractor(this, new GifExportCallback(this, progressDialog));

        // Preview frames are 75% of the size given in the intent: 1280x720 gives 960x540, and the
        // int casts drop any fraction.
        float previewScale = 0.75F;
        int previewWidth = (int) (this.videoWidth * previewScale);
        int previewHeight = (int) (this.videoHeight * previewScale);

        gifExportTask.start(project, previewWidth, previewHeight, 5, filter, filterStrength, theme, -1, -1);
    }

    private void setupPreviewPlayer() {
        this.gifPreviewPlayer.init(this, project, clip, progressToSpeed(this.adjustSpeedSeekBar.getProgress()),
                new GifFrameSourceAdapter(this),
                new GifPlaybackPositionListener(this),
                new GifTrimRangeProvider(this));
        // Repeats the range update made in setupTrimView now that the player is initialised, so
        // playback starts with the current range and frame step.
        onTrimRangeChanged(this.trimView.getStartTrim(), this.trimView.getEndTrim());
    }

    private void setupSpeedSeekBar() {
        adjustSpeedSeekBar.setOnSeekBarChangeListener(new GifSpeedSeekListener(this));
    }

    private void setupTrimView() {
        trimView.reset();
        trimView.setLongTouchEnabled(true);
        trimView.setDuration(clip.getDuration());
        trimView.setTrimViewListener(this);
        // The range starts at 0 with the end capped at MAX_DURATION: a 25000 ms clip opens as
        // 0–10000 and a 4000 ms clip as 0–4000.
        trimView.setStartTrim(0);
        trimView.setEndTrim(Math.min(clip.getDuration(), MAX_DURATION));
        onTrimRangeChanged(0, trimView.getEndTrim());
        updateCaptions(trimView.getStartTrim(), trimView.getEndTrim());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without a launching intent the screen finishes and no clip is built.
        if (intent == null) {
            finish();
            return;
        }

        clip = new VideoClip();

        Bundle extraBundle = intent.getExtras();
        // Only the file path is read from the extras bundle; the other values come straight from
        // the intent.
        String videoPath = extraBundle.getString("key_videofile");

        clip = createClipFromPath(videoPath);

        // The Serializable extras are cast back to their enum types. Width and height default to 0
        // when absent, and that makes the preview size 0 as well.
        filter = (FilterType) intent.getSerializableExtra("video_filter_key");
        filterStrength = intent.getFloatExtra("video_filter_strength_key", 0);
        theme = (ThemeType) intent.getSerializableExtra("video_theme_key");
        videoWidth = intent.getIntExtra("video_width_key", 0);
        videoHeight = intent.getIntExtra("video_height_key", 0);
    }

    private void loadActiveProject() {
        VideoProjectScope videoProjectScope = VideoProjectScope.getInstance();
        project = videoProjectScope.getActiveProject(this);
        // With no active project, the failure is logged and the screen finishes with
        // RESULT_CANCELED.
        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            cancelExport();
        }
    }

    /**
     * Builds a standalone clip for the file, with its size corrected for rotation and its duration
     * in milliseconds taken from the file's metadata.
     */
    private VideoClip createClipFromPath(String videoPath) {

        VideoClip gifClip = new VideoClip();
        gifClip.setFile(videoPath);
        // The same fixed id and type are set on every clip built here.
        gifClip.setId(123);
        gifClip.setType(1);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.fromFile(new File(videoPath)));

            // For a rotation of 90 or 270, width and height are swapped so the clip size matches
            // the displayed orientation. Any missing metadata value makes Integer.parseInt throw
            // NumberFormatException; the retriever is released all the same.
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                gifClip.setVideoWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                gifClip.setVideoHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            } else {
                gifClip.setVideoWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                gifClip.setVideoHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            }
            gifClip.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { Logger.logException(e); }
        }

        return gifClip;
    }

    /**
     * Builds the launching intent with the same extra keys that readIntentExtras reads back.
     */
    public static Intent createIntent(Activity activity, int videoWidth, int videoHeight, String filePath, ThemeType theme, FilterType videoFilter, float filterStrength) {
        Intent intent = new Intent(activity, GifExportSettingsActivity.class);
        intent.putExtra("key_videofile", filePath);
        intent.putExtra("video_theme_key", theme);
        intent.putExtra("video_filter_key", videoFilter);
        intent.putExtra("video_filter_strength_key", filterStrength);
        intent.putExtra("video_width_key", videoWidth);
        intent.putExtra("video_height_key", videoHeight);
        return intent;
    }

    @Override
    public void onLeftTrimChanged(int position) {
        // Moving the left handle only corrects the end handle so the range stays valid, then seeks
        // the preview to the new start.
        adjustEndTrim(position);
        this.gifPreviewPlayer.seekTo(this.trimView.getStartTrim());
    }

    @Override
    public void onRightTrimChanged(int position) {
        // Moving the right handle corrects the start handle, then shows the frame at the new end
        // position instead of seeking.
        adjustStartTrim(position);
        this.gifPreviewPlayer.showFrameAt(position);
    }

    @Override
    public void onTrimRangeChanged(int startTrimPosition, int endTrimPosition) {
        // FrameMath derives the frame count and then the step from the new range, and the step is
        // kept in frameSkip for saveSettings.
        int numOfFrames = FrameMath.computeFrameCount(startTrimPosition, endTrimPosition);
        // recalculate skip frame value
        frameSkip = FrameMath.computeStep(startTrimPosition, endTrimPosition, numOfFrames);
        this.gifPreviewPlayer.setTrimRange(startTrimPosition, endTrimPosition, frameSkip);
        updateCaptions(startTrimPosition, endTrimPosition);
    }

    @Override
    public void onTrimDragChanged(int progress, boolean seedChange) {
        // Any handle drag suspends the preview's playback.
        this.gifPreviewPlayer.suspendPlayback();
    }

    @Override
    public void seekTo(int progress) {
        // not needed
    }

    /**
     * Maps seek bar progress to speed along two straight lines that meet at 1.0x. Progress 0 gives
     * 0.3x, 25 gives 0.65x, 50 gives 1.0x, 75 gives 2.0x and 100 gives 3.0x. The slope is 0.014
     * per step up to 50 and 0.04 per step above it.
     */
    private float progressToSpeed(int progress) {
        if (progress > 50) {
            return (progress - 50) * 2 * 2F / 100 + 1F;
        } else {
            return progress * 2 * 0.7F / 100 + 0.3F;
        }
    }

    final void applySpeed(int progress) {
        float speed = progressToSpeed(progress);
        this.gifPreviewPlayer.setPlaybackSpeed(speed);
    }

    String formatSpeed(float speed) {
        // Locale.US keeps a dot as the decimal separator on every device, so 2.0 always shows as
        // "2.0x".
        return String.format(Locale.US, "%.1fx", speed);
    }

    /**
     * The left and right captions show the handle positions and the center one shows the range
     * length; for 2000–9500 the center shows the formatted 7500.
     */
    private void updateCaptions(int startTrimPosition, int endTrimPosition) {
        this.trimCaptionLeftTextView.setText(DurationFormatter.format(startTrimPosition));
        this.trimCaptionCenterTextView.setText(DurationFormatter.format(endTrimPosition - startTrimPosition));
        this.trimCaptionRightTextView.setText(DurationFormatter.format(endTrimPosition));
    }

    /**
     * Takes the right handle's new position. A range longer than MAX_DURATION pulls the start
     * along, clamped at 0, and one shorter than TRIM_SIZE_THRESHOLD pushes the end to start + 100.
     * For example, start 0 with the handle at 12000 moves the start to 2000, and start 3000 with
     * the handle at 3050 sets the end to 3100.
     */
    private void adjustStartTrim(int position) {
        if (position - this.trimView.getStartTrim() > MAX_DURATION) {
            int startPos = position - MAX_DURATION;
            if (startPos < 0) {
                startPos = 0;
            }
            this.trimView.setStartTrim(startPos);
            this.trimView.refreshTrim();
        }
        if (position - this.trimView.getStartTrim() < TRIM_SIZE_THRESHOLD) {
            this.trimView.setEndTrim(this.trimView.getStartTrim() + TRIM_SIZE_THRESHOLD);
            this.trimView.refreshTrim();
        }
        updateCaptions(this.trimView.getStartTrim(), this.trimView.getEndTrim());
    }

    /**
     * Mirror of adjustStartTrim for the left handle. End 15000 with the handle at 3000 pulls the
     * end to 13000, capped at the clip duration, and end 5000 with the handle at 4950 sets the
     * start to 4900.
     */
    private void adjustEndTrim(int position) {
        if (this.trimView.getEndTrim() - position > MAX_DURATION) {
            int endPos = position + MAX_DURATION;
            if (endPos > this.clip.getDuration()) {
                endPos = this.clip.getDuration();
            }
            this.trimView.setEndTrim(endPos);
            this.trimView.refreshTrim();
        }
        if (this.trimView.getEndTrim() - position < TRIM_SIZE_THRESHOLD) {
            this.trimView.setStartTrim(this.trimView.getEndTrim() - TRIM_SIZE_THRESHOLD);
            this.trimView.refreshTrim();
        }
        updateCaptions(this.trimView.getStartTrim(), this.trimView.getEndTrim());
    }

    /**
     * Returns the settings to the caller under the key_gifsettings extra.
     */
    private void finishWithSettings(ExportSettings s) {
        Intent intent = new Intent();
        intent.putExtra("key_gifsettings", s);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Serializable so that it can travel as an intent extra. The boxed fields stay null unless
     * set; saveSettings sets every one of them, replacing the boomerang default of true.
     */
    public static class ExportSettings implements Serializable {
        public String filePath;
        public Integer startTrim;
        public Integer endTrim;
        public Integer frameSkip;
        public Float playbackSpeed;
        public Boolean boomerangEnabled = true;
    }
}
