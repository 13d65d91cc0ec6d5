/*
 * Shows a tilt-shift editor over the clip player. The user picks none, radial or linear, drags,
 * scales and rotates the filter on the preview, and submits to render the clip into a new video
 * file. onPlayerReady loads the project and clip, builds the preview renderer and configures the
 * player; button and touch callbacks then update filterType and that renderer. Submitting checks
 * pro status and free space. TranscodeTask then copies the preview shape into a separate renderer,
 * exports the clip, points the clip at the new file and closes with changes. filterType,
 * filterRenderer, clip and project are shared by the UI callbacks and by the background export.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.app.ProgressDialog;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.PlayerHost;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.BaseVideoEditFragment;
import unnamed.FilterRenderer;
import unnamed.FilterShape;
import unnamed.MathUtils;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProStatusController;
import unnamed.ProjectHistory;
import unnamed.ProjectPaths;
import unnamed.RadialFilterShape;
import unnamed.SamplerType;
import unnamed.VideoExporter;
import unnamed.VideoTouchHandler;

public class TiltShiftFragment extends BaseVideoEditFragment {
    ViewGroup mRootView;

    /**
     * Container returned by getAdContainer; it is bound to the timeline placeholder in the layout.
     */
    ViewGroup adViewGroup;

    View mSubmitButton;

    /**
     * The currently highlighted filter button. It starts as the none button set by the view
     * binding and is replaced on each filter click.
     */
    View mActiveFilterView;

    private VideoProject project;
    /**
     * The chosen filter. NONE keeps submit disabled, needs no unlock, and makes submitFilter close
     * without rendering.
     */
    private FilterRenderer.FilterType filterType;
    /**
     * Preview renderer given to the player. Touch gestures move its shape, and TranscodeTask reads
     * that shape at export time; it stays null until onPlayerReady.
     */
    FilterRenderer filterRenderer;
    /**
     * Rotation metadata of the clip's source file. A value of 90 or 270 marks a portrait clip in
     * mapTouchPoint and mapAngle.
     */
    private int clipRotation;

    VideoClip clip;

    private Unbinder unbinder;

    public static TiltShiftFragment newInstance(int clipPosition) {
        TiltShiftFragment fragment = new TiltShiftFragment();
        // Hands the clip position to the base class, which getEditedClip later uses to find the
        // clip.
        setClipPosition(fragment, clipPosition);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tilt_shift, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logScreen("Tilt Shift page");
        // The screen starts with the none button highlighted and submit disabled, matching the
        // NONE type that onPlayerReady sets.
        mActiveFilterView.setActivated(true);
        mSubmitButton.setEnabled(false);
    }

    /**
     * Reads the active project and the edited clip, and caches the source file's rotation for the
     * later coordinate and angle mapping.
     */
    private void loadProjectAndClip() {
        project = VideoProjectScope.getInstance().getActiveProject(getActivity());
        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
        }
        if (playerView == null) {
            closeScreen();
        }
        clip = getEditedClip();
        clipRotation = MediaUtils.getRotation(clip.getFile());
    }

    /**
     * Runs once the base class has a player. The renderer and the NONE type must exist before
     * setupPlayer, because setupPlayer hands the renderer to the player and applies the type.
     */
    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        loadProjectAndClip();
        filterRenderer = new FilterRenderer(SamplerType.SAMPLER_EXTERNAL_OES);
        filterType = FilterRenderer.FilterType.NONE;
        setupPlayer(true);

        // Refreshes the player on a later UI pass, after the setup above has been applied to it.
        mRootView.post(() -> {
            if (playerView != null) {
                playerView.refresh();
            }
        });
    }

    /**
     * Configures the shared player for this screen. It is called from onPlayerReady and again from
     * PlayerPrepareListener after a cancelled transcode rebuilds the player. When the fragment is
     * not visible, nothing is changed.
     */
    void setupPlayer(boolean autoStart) {
        if (!isVisible()) {
            return;
        }

        filterRenderer.setFilterType(filterType);

        playerView.setAutoPlay(autoStart);
        playerView.setGlPlayerListener(null);
        playerView.setLooping(true, true);
        playerView.setControlsVisible(false);
        playerView.setInteractive(true);
        playerView.setBackgroundFilter(filterRenderer);
        // Each setup installs a new touch handler, so gestures drive this fragment's
        // filterRenderer.
        playerView.setVideoTouchHandler(new FilterTouchHandler(playerView));
        playerView.setClip(clip);
        playerView.prepare();

        // Submit follows the filter choice: it is disabled for NONE and enabled for RADIAL or
        // LINEAR.
        mSubmitButton.setEnabled(filterType != FilterRenderer.FilterType.NONE);

        // Orientation is applied on a later pass, so the player and isVisible() are checked again. Photos
        // take the project orientation and videos take their own.
        mRootView.post(() -> {
            if (playerView == null || !isVisible()) {
                return;
            }
            playerView.setOrientation(
                    clip.isPhoto() ? project.getOrientation() : clip.getOrientation()
            );
        });
    }

    public void onClickCancel() {
        // The editor activity is told about the cancel only when the fragment is attached; the
        // screen closes either way.
        if (getEditorActivity() != null) {
            getEditorActivity().onEditCancelled();
        }
        closeScreen();
    }

    void onClickSubmit() {
        // When the unlock is needed, EditDialogCallback may still reach submitFilter after the
        // user watches an ad.
        if (canSubmit()) {
            submitFilter();
        } else {
            DisplayUtils.showUnlockDialog(
                    getActivity(),
                    VlogStarApp.getInstance().getAppComponent(),
                    null,
                    new EditDialogCallback(this),
                    false
            );
        }
    }

    /**
     * Applies the edit in order. It tells the editor and releases the player, then closes at once
     * for NONE. If free space is below the clip's size it stops with a warning; otherwise it
     * disables submit and starts TranscodeTask.
     */
    public void submitFilter() {
        Logger.log("submit0");
        if (getEditorActivity() != null) {
            getEditorActivity().onEditApplied();
            releasePlayer();
        }
        Logger.log("submit1");

        if (filterType == FilterRenderer.FilterType.NONE) {
            closeScreen();
            return;
        }
        Logger.log("submit2");
        // Example: 200 MB free against a 350 MB clip estimate shows the no-space dialog, whose
        // positive button still starts the transcode through TranscodeConfirmListener.
        if (DisplayUtils.getFreeSpaceMb() < clip.calculateFilesizeInMb()) {
            DialogHelper.createDialogWithTitleRes(getActivity(),
                    R.string.app_name,
                    R.string.msg_project_no_space,
                    new TranscodeConfirmListener(this)
            );
            return;
        }
        Logger.log("submit3");
        // Submit stays disabled while the transcode runs, so another tap does not start a second
        // export.
        mSubmitButton.setEnabled(false);
        Logger.log("submit4");

        // start the actual rendering
        startTranscode();
    }

    /**
     * Rebuilds a player for the clip after a cancelled transcode, since submitFilter released the
     * old one. PlayerPrepareListener then finishes the setup using autoStart.
     */
    void prepareClipPlayback(boolean autoStart) {
        if (getEditorActivity() != null) {
            createPlayer(clip, new PlayerPrepareListener(this, autoStart));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; mRootView, mSubmitButton and the other bound
        // fields are null afterwards.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved filterType when the screen resumes. This is skipped while
        // onPlayerReady has not yet created the renderer.
        if (filterRenderer != null) {
            filterRenderer.setFilterType(filterType);
        }
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    /**
     * Moves the highlight to v and maps its id to a filter type. An unknown id keeps the previous
     * type and submit state but still takes the highlight.
     */
    void onFilterClicked(View v) {
        if (mActiveFilterView != null) {
            mActiveFilterView.setActivated(false);
        }

        v.setActivated(true);
        switch (v.getId()) {
            case R.id.tilt_shift_none_button:
                filterType = FilterRenderer.FilterType.NONE;
                mSubmitButton.setEnabled(false);
                break;
            case R.id.tilt_shift_radial_button:
                filterType = FilterRenderer.FilterType.RADIAL;
                mSubmitButton.setEnabled(true);
                break;
            case R.id.tilt_shift_linear_button:
                filterType = FilterRenderer.FilterType.LINEAR;
                mSubmitButton.setEnabled(true);
                break;
        }

        // The preview renderer follows the new choice, so the player shows the selected filter.
        filterRenderer.setFilterType(filterType);
        mActiveFilterView = v;
    }

    final void startTranscode() {
        // Runs the export on a background AsyncTask, and each call creates a new task.
        new TranscodeTask().execute();
    }

    private boolean canSubmit() {
        // NONE needs no unlock; every other type requires pro status.
        return filterType == FilterRenderer.FilterType.NONE
                || ProStatusController.isPro(VlogStarApp.getInstance().getAppComponent());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.edit_toolbar_item_tiltshift);
    }

    /**
     * Asynchronous task for processing filters
     */
    class TranscodeTask extends AsyncTask<Void, Integer, String> {
        /**
         * Assigned in doInBackground. TranscodeCancelListener reads it to stop a running export.
         */
        VideoExporter transcoder;
        private ProgressDialog progressDialog;
        /**
         * Set when the export fails; onPostExecute then shows it instead of closing the screen.
         */
        private Exception error;
        /**
         * Renderer used only for the export, kept separate from the preview renderer that the
         * player uses.
         */
        private FilterRenderer filterRenderer;

        // gives the listener classes of this package access to the enclosing fragment
        TiltShiftFragment getFragment() {
            return TiltShiftFragment.this;
        }

        // lets the progress listener publish progress from outside this task
        void reportProgress(Integer... progress) {
            publishProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread and loaded with the preview's shape by applyFilterSettings
            // before the background work starts.
            filterRenderer = new FilterRenderer(SamplerType.SAMPLER_EXTERNAL_OES);
            applyFilterSettings(filterRenderer);

            progressDialog = new ProgressDialog(getActivity());
            // A back press and the negative button both cancel the dialog, and both reach
            // TranscodeCancelListener.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setOnCancelListener(new TranscodeCancelListener(this));
            progressDialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel),
                    new DialogDismissListener(this)
            );
            progressDialog.setMessage(getString(R.string.adjust_display_applying_filters));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Saves a history snapshot of the project before the clip is changed.
            ProjectHistory.getInstance().saveSnapshot(project);

            String outputPath = null;
            try {
                // generate output path
                outputPath = ProjectPaths.generateFilePath(project.getId(), "");

                // initialize transcoder
                transcoder = VideoExporter.create(getActivity(), project);
                transcoder.setFilter(filterRenderer);
                transcoder.setSourceIsVideo(clip.getType() == 1);
                transcoder.setOutputPath(outputPath);
                transcoder.setAudioEnabled(false);
                transcoder.setProgressListener(new TranscodeProgressListener(this));
                transcoder.setClip(clip);

                // A cancel during setup skips the swap, so the clip keeps its old file.
                if (!isCancelled()) {
                    // validate output file
                    if (!new File(outputPath).exists()) {
                        throw new FileNotFoundException("Output file doesn't exist.");
                    }

                    // disable cancellation of progress view
                    progressDialog.setCancelable(false);

                    // The old frames are handled before the clip points to the new file. New
                    // frames are generated only after the video size is refreshed, and the clip is
                    // then saved.
                    project.deleteClipFramesIfNotUsed(clip);

                    clip.setFile(outputPath);
                    clip.setServiceFile(true);
                    clip.updateVideoSize();
                    VideoClipManager.generateVideoFrames(clip); // extract video frames for new clip
                    clip.update();

                    // recount duration & frame count
                    project.recountVideoDurationAndFrames();

                    // save project
                    DatabaseHelper.getInstance(getContext()).projectInfoDao()
                            .appendLog(project, " TILTSHIFT[" + clip.getId() + "]");
                }
            }
            catch (Exception e) {
                // Any failure keeps the exception for onPostExecute and deletes the output path,
                // which is still null if path generation failed.
                error = e;
                ProjectPaths.deleteFile(outputPath);
            }
            // Always returns null; success or failure is carried by error.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the value that TranscodeProgressListener passed through
            // reportProgress.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Result handling, the dialog's dismissal too, runs only while the host activity is
            // alive. Success closes the editor with changes, and failure shows the error.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (error != null) {
                    DialogHelper.showErrorDialog(getActivity(), error);
                } else {
                    closeScreenWithChanges();
                }
            }
        }
    }

    /**
     * Listener for handling touch gestures on video object
     */
    class FilterTouchHandler extends VideoTouchHandler {
        /**
         * Created together with the handler in setupPlayer, so delayed updates run on that thread.
         */
        private Handler handler = new Handler();
        private Runnable delayedUpdate =
                new DelayedFilterUpdate(this, TiltShiftFragment.this);
        /**
         * Tap point saved by onTap and read later by DelayedFilterUpdate.
         */
        float startX, startY;

        public FilterTouchHandler(PlayerHost playerClient) {
            super(playerClient);
        }

        @Override
        public void onTouchStart(float touchX, float touchY) {
            // A new touch cancels any pending tap update and hides the overlay while the finger is
            // down.
            handler.removeCallbacks(delayedUpdate);
            if (filterRenderer != null) {
                filterRenderer.setOverlayVisible(false);
            }
        }

        @Override
        public void onClick() {
            // Clicks reach the base handler only while the player exists and is not locked.
            if (playerView != null && !playerView.isLocked()) {
                super.onClick();
            }
        }

        @Override
        public void onTouchEnd() {
            // Shows the overlay again and drops any pending tap update.
            handler.removeCallbacks(delayedUpdate);
            if (filterRenderer != null) {
                filterRenderer.setOverlayVisible(true);
            }
        }

        @Override
        public void onTap(float touchX, float touchY) {
            handler.removeCallbacks(delayedUpdate);
            startX = touchX;
            startY = touchY;
            // The center moves 80 ms after the tap; another tap, touch start or touch end within
            // that window cancels it.
            handler.postDelayed(delayedUpdate, 80);
        }

        @Override
        public void onDrag(float newX, float newY) {
            if (filterRenderer != null) {
                filterRenderer.moveCenter(newX, newY);
            }
        }

        @Override
        public void onScale(float scaleCoeff) {
            if (filterRenderer != null) {
                float filterDistance = filterRenderer.getShape().getDistance();
                float newDistance = filterDistance * scaleCoeff;

                // update scale coeff so distance would not exceed limits
                if (newDistance > 1f) {
                    // Example: distance 0.5 with coefficient 3 gives 1.5, so the coefficient
                    // becomes 1 / 0.5 = 2 and the product lands on 1. Below 0.1, the same clamp
                    // aims the product at 0.1.
                    scaleCoeff = 1f / filterDistance;
                }
                else if (newDistance < 0.1f) {
                    scaleCoeff = 0.1f / filterDistance;
                }

                filterRenderer.scale(scaleCoeff);
            }
        }

        @Override
        public void onRotate(float angleDiff) {
            if (filterRenderer != null) {
                filterRenderer.rotate(angleDiff);
            }
        }
    }

    /**
     * Copies the preview renderer's shape into renderer, with center and angle mapped for
     * rotation. The shape is read from the filterRenderer field, not from the argument. A radial
     * shape yields RADIAL and any other shape yields LINEAR.
     */
    private void applyFilterSettings(FilterRenderer renderer) {
        FilterShape shape = filterRenderer.getShape();
        FilterRenderer.FilterType type = (shape instanceof RadialFilterShape)
                ? FilterRenderer.FilterType.RADIAL
                : FilterRenderer.FilterType.LINEAR;

        // map point coordinates
        PointF touchPoint = mapTouchPoint(shape.getCenter()[0], shape.getCenter()[1]);
        float correctedAngle = mapAngle(shape.getAngle());

        renderer.setParams(
                type,
                touchPoint.x,
                touchPoint.y,
                shape.getDistance(),
                correctedAngle
        );
    }

    /**
     * Generate new touch point coordinates compensating for active rotation(s). For portrait mode
     * the reference orientation is 270 degrees.
     */
    private PointF mapTouchPoint(float touchX, float touchY) {
        // The user rotation is combined with clipRotation to pick a flip or axis swap, using
        // coordinates normalized to 0..1.
        int rotation = clip.getRotateAngle();

        Logger.log("initial point: " + touchX + " " + touchY
                + " clip rotation: " + clipRotation
                + " user rotation: " + rotation
        );

        PointF newPoint = new PointF(touchX, touchY);

        // Portrait example: center (0.2, 0.7) with rotation 90 becomes (0.7, 0.8), and rotation
        // 180 keeps it. Rotation values other than 0, 90, 180 or 270 leave the point unchanged.
        if (clipRotation == 90 || clipRotation == 270) {
            // clip is in portrait mode, convert to reference orientation
            switch (rotation) {
                case 0:
                    newPoint.x = 1f - touchX;
                    newPoint.y = 1f - touchY;
                    break;
                case 90:
                    newPoint.x = touchY;
                    newPoint.y = 1f - touchX;
                    break;
                case 180:
                    newPoint.x = touchX;
                    newPoint.y = touchY;
                    break;
                case 270:
                    newPoint.x = 1f - touchY;
                    newPoint.y = touchX;
                    break;
            }
        } else {
            // clip is already in reference orientation
            switch (rotation) {
                case 90:
                    newPoint.x = touchX;
                    newPoint.y = 1f - touchY;
                    break;
                case 180:
                    newPoint.x = 1f - touchX;
                    newPoint.y = 1f - touchY;
                    break;
                case 270:
                    newPoint.x = 1f - touchX;
                    newPoint.y = touchY;
                    break;
            }
        }

        Logger.log("resulting point: " + newPoint.x + " " + newPoint.y);
        return newPoint;
    }

    /**
     * Adds the angle for the combined rotation to the shape angle. For portrait clips the user
     * rotation is shifted by clipRotation minus 270: clipRotation 90 with rotation 180 passes 0,
     * and clipRotation 270 passes the user rotation unchanged.
     */
    private float mapAngle(float angle) {
        int rotation = clip.getRotateAngle();
        float newAngle = MathUtils.rotationToAngle(clipRotation == 90 || clipRotation == 270
                ? (rotation + (clipRotation - 270))
                : rotation
        ) + angle;
        Logger.log("initial angle: " + angle + " resulting angle: " + newAngle);
        return newAngle;
    }
}
