/*
 * Lets the user tune brightness, contrast, hue, saturation, vibrance and shadows for one clip,
 * preview it in the player, and then re-encode the clip with those settings. Once the player is
 * ready, onPlayerReady loads the clip, builds a BackgroundFilter and its FilterController, gives
 * the filter to the player and selects brightness. The option rows set selectedParam, and the seek
 * bar writes its value into the controller for that parameter. Done runs confirmAndApply, which
 * releases the player, checks free space and starts FilterApplyTask. That task configures a
 * VideoExporter with the filter and, if the output file exists, points the clip at it.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.BackgroundFilter;
import unnamed.BaseVideoEditFragment;
import unnamed.DisplayUtils;
import unnamed.FilterController;
import unnamed.FilterController.Param;
import unnamed.Logger;
import unnamed.ProjectPaths;
import unnamed.ProjectHistory;
import unnamed.SamplerType;
import unnamed.VideoExporter;

public class AdjustDisplayFragment extends BaseVideoEditFragment {

    ViewGroup mRootView;
    ViewGroup adViewGroup;

    View brightnessButton;
    View doneButton;
    private Unbinder unbinder;

    /**
     * Created in onPlayerReady around filterGroup. SeekBarListener writes slider values into it,
     * and the seek bar reads each parameter's progress back from it.
     */
    FilterController filterController;
    /**
     * The parameter the seek bar currently edits. onFilterClicked sets it and SeekBarListener
     * reads it on every progress change.
     */
    Param selectedParam = Param.BRIGHTNESS;
    SeekBar mSeekBar;
    private BackgroundFilter filterGroup;
    private VideoProject videoProject;
    private VideoClip videoClip;
    private View selectedFilterView;

    private void initSeekBar() {
        // Progress is set before the listener is attached, so this first value never reaches
        // SeekBarListener.
        mSeekBar.setProgress(filterController.getProgress(FilterController.Param.BRIGHTNESS));
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    public static AdjustDisplayFragment newInstance(int clipPosition) {
        AdjustDisplayFragment page = new AdjustDisplayFragment();
        setClipPosition(page, clipPosition);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_display, container, false);
        // ButterKnife fills the view fields and click listeners through
        // AdjustDisplayFragment_ViewBinding, and onDestroyView uses the returned Unbinder to undo
        // that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adjust_display);
    }

    /**
     * Does nothing unless the fragment is visible and has a player. It is called from
     * onPlayerReady and, after a reload, from PlayerListener.onPrepared.
     */
    void configurePlayer(boolean isAutoPlay) {
        if (isVisible() && playerView != null) {
            playerView.setGlPlayerListener(null);
            playerView.setInteractive(true);
            playerView.setAutoPlay(isAutoPlay);
            playerView.setLooping(true, true);
            playerView.setControlsVisible(false);
            playerView.setClip(videoClip);
            playerView.setBackgroundFilter(filterGroup);
            playerView.prepare();

            // Playback starts on a later main-loop pass, after prepare, and PlayerPlayRunnable
            // checks visibility again at that point.
            mRootView.post(new PlayerPlayRunnable(this));
        }
    }

    /**
     * Builds a new player for the clip, and PlayerListener calls configurePlayer once that player
     * is prepared.
     */
    private void loadPlayer(boolean isAutoPlay) {
        if (getEditorActivity() != null) {
            createPlayer(videoClip, new PlayerListener(this, isAutoPlay));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logEvent("Adjust Display page");
        // Done stays disabled until the user drags the seek bar, which SeekBarListener detects.
        doneButton.setEnabled(false);
    }

    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        loadProjectAndClip();
        filterGroup = new BackgroundFilter(SamplerType.SAMPLER_EXTERNAL_OES);
        filterController = new FilterController(filterGroup);
        applyFilterParams(filterGroup);
        configurePlayer(true);
        initSeekBar();
        onFilterClicked(brightnessButton);

        mRootView.post(new PlayerPrepareRunnable(this, playerView));
    }

    private void loadProjectAndClip() {
        videoProject = VideoProjectScope.getInstance().getActiveProject(getActivity());
        if (videoProject == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
        }
        if (playerView == null) {
            closeScreen();
        }
        videoClip = getEditedClip();
    }

    private float getFilterValue(Param param) {
        return filterController.getValue(param);
    }

    /**
     * The arguments are positional, so the six values must stay in the order setParams expects.
     */
    private void applyFilterParams(BackgroundFilter filterGroup) {
        filterGroup.setParams(
                getFilterValue(Param.BRIGHTNESS),
                getFilterValue(Param.CONTRAST),
                getFilterValue(Param.HUE),
                getFilterValue(Param.SATURATION),
                getFilterValue(Param.VIBRANCE),
                getFilterValue(Param.SHADOWS)
        );
    }

    private void confirmAndApply() {
        if (!filterController.isReady()) {
            closeScreen();
            return;
        }

        // The preview player is paused and released before encoding. A cancelled export rebuilds
        // it with loadPlayer.
        if (playerView != null) {
            playerView.pause();
            releasePlayer();
        }

        // There won't be enough space
        if (DisplayUtils.getFreeSpaceMb() < videoClip.calculateFilesizeInMb()) {
            // For example, 150 MB free against a 400 MB estimate shows this dialog.
            // ApplyConfirmListener still starts the export if the positive button is chosen.
            DialogHelper.createDialogWithTitleRes(getActivity(), R.string.app_name, R.string.msg_project_no_space, new ApplyConfirmListener(this));
        } else {
            new FilterApplyTask().execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onClickCancel() {
        closeScreen();
    }

    void onClickDone() {
        confirmAndApply();
    }

    /**
     * Moves the activated highlight to v and maps its id to a parameter; an unknown id keeps the
     * previous parameter. The setProgress call reaches SeekBarListener with user false, so it only
     * writes the same value back and leaves Done alone.
     */
    void onFilterClicked(View v) {
        if (selectedFilterView != null) {
            selectedFilterView.setActivated(false);
        }
        v.setActivated(true);
        switch (v.getId()) {
            case R.id.llAdjustDisplayBrightness:
                selectedParam = Param.BRIGHTNESS;
                break;
            case R.id.llAdjustDisplayContrast:
                selectedParam = Param.CONTRAST;
                break;
            case R.id.llAdjustDisplayHue:
                selectedParam = Param.HUE;
                break;
            case R.id.llAdjustDisplaySaturation:
                selectedParam = Param.SATURATION;
                break;
            case R.id.llAdjustDisplayVibrance:
                selectedParam = Param.VIBRANCE;
                break;
            case R.id.llAdjustDisplayShadow:
                selectedParam = Param.SHADOWS;
                break;
        }
        mSeekBar.setProgress(filterController.getProgress(selectedParam));
        selectedFilterView = v;
    }

    /**
     * An inner class, so it reads the fragment's videoProject, videoClip and filterGroup directly,
     * and it works off the main thread behind a progress dialog.
     */
    class FilterApplyTask extends AsyncTask<Void, Integer, String> {

        /**
         * Set on the background thread and read in onPostExecute to choose between closing the
         * screen and showing an error dialog.
         */
        private Exception error;
        /**
         * Assigned in doInBackground and read by the cancel listener on the main thread, where it
         * may still be null.
         */
        private VideoExporter processor;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A back press or the Cancel button lands here. The task and any exporter are
            // cancelled, and the player is rebuilt without auto-play and started 500 ms later.
            progressDialog.setOnCancelListener(dialog -> {
                Logger.logDebug("cancel adjust display progress");
                cancel(true);
                if (processor != null) {
                    processor.cancelExport(true);
                }
                loadPlayer(false);
                playerView.postDelayed(() -> {
                    if (playerView != null) {
                        playerView.play();
                    }
                }, 500);
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> dialog.cancel());
            progressDialog.setMessage(getString(R.string.adjust_display_applying_filters));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The project snapshot is taken before anything about the clip changes.
            ProjectHistory.getInstance().saveSnapshot(videoProject);
            String outFile = null;
            try {
                outFile = ProjectPaths.generateFilePath(videoProject.getId(), "");
                processor = VideoExporter.create(getActivity(), videoProject);
                processor.setReencode(true);
                processor.setFilter(filterGroup);
                // Only getType() == 1 marks the source as video.
                processor.setSourceIsVideo(videoClip.getType() == 1);
                processor.setOutputPath(outFile);
                processor.setAudioEnabled(false);
                processor.setProgressListener(new FilterProgressListener(this));
                processor.setClip(videoClip);
                // When the task is not cancelled, a missing output file counts as failure and the
                // clip is left unchanged.
                if (!isCancelled()) {
                    if (!new File(outFile).exists()) {
                        throw new FileNotFoundException("Output file doesn't exist.");
                    }
                    // From here on the clip and project are rewritten, so the dialog can no longer
                    // be cancelled.
                    progressDialog.setCancelable(false);
                    // Old frames are removed before the clip switches to the new file. Then the
                    // size, frames, stored clip and project totals are refreshed, and a DISPLAY
                    // entry with the clip id is logged.
                    videoProject.deleteClipFramesIfNotUsed(videoClip);
                    videoClip.setFile(outFile);
                    videoClip.setServiceFile(true);
                    videoClip.updateVideoSize();
                    VideoClipManager.generateVideoFrames(videoClip);
                    videoClip.update();
                    videoProject.recountVideoDurationAndFrames();
                    DatabaseHelper.getInstance().projectInfoDao().appendLog(videoProject, " DISPLAY[" + videoClip.getId() + "]");
                }
            } catch (Exception e) {
                // Any failure is kept for onPostExecute and the output file is deleted. outFile is
                // still null if path generation threw.
                error = e;
                ProjectPaths.deleteFile(outFile);
            }

            // The result is always null; success or failure is carried in error.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // Lets the exporter's listener report progress through this task
        void postProgress(int progress) {
            publishProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success closes the screen with the changes. Failure shows the error and keeps the
            // screen open.
            if (error == null) {
                closeScreenWithChanges();
            } else {
                DialogHelper.showErrorDialog(getActivity(), error);
            }
        }
    }

}
