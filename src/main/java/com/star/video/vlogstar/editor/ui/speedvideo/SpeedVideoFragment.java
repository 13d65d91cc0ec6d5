/*
 * Provides the screen where one clip's playback speed is changed and its trimmed range is exported
 * as a new file. When the base class reports the player view ready, the fragment loads the active
 * project and clip, adds a MoviePlayerFragment, and wires up the trim timeline and speed seek bar.
 * Listener classes feed seek bar, playback and button events back into its package-private fields.
 * Done either closes at 1x or checks free space and runs SpeedExportTask, which renders in the
 * background, points the clip at the new file and then closes the screen or shows an error. The
 * player is released before export and recreated on error or cancel.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.fragment.MoviePlayerFragment;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import unnamed.BaseVideoEditFragment;
import unnamed.DisplayUtils;
import unnamed.DurationFormatter;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectFinalizer;
import unnamed.ProjectPaths;
import unnamed.ProjectHistory;
import unnamed.SpeedSettings;
import unnamed.VideoExporter;

public class SpeedVideoFragment extends BaseVideoEditFragment implements TrimVideoTimelineView.TimelineListener {
    /**
     * These view fields are assigned by SpeedVideoFragment_ViewBinding and set back to null by its
     * unbind in onDestroyView, so callbacks after that point must not touch them.
     */
    ViewGroup rootView;
    ViewGroup adViewGroup;
    SeekBar adjustSpeedSeekBar;
    TrimVideoTimelineView trimView;
    TextView mTvSpeedValue;
    TextView trimCaptionLeftTextView;
    TextView trimCaptionCenterTextView;
    TextView trimCaptionRightTextView;
    View doneButton;

    /**
     * The trim bounds are captured in applySpeed when Done is pressed; SpeedExportTask reads these
     * rather than the live timeline values.
     */
    private int startTrim;
    private int endTrim;

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, and is used
     * for the delayed resume and pointer-hide tasks.
     */
    Handler handler = new Handler();
    Runnable pointerHideRunnable;

    /**
     * Current speed multiplier, where 1 means unchanged. It is written by SpeedSeekBarListener and
     * read by applySpeed, showPlayer and the export task.
     */
    float speed = 1f;
    private Unbinder unbinder;
    private VideoClip videoClip;
    private VideoProject project;
    /**
     * Null before showPlayer and after releasePlayer, so most methods check it before use.
     */
    MoviePlayerFragment playerFragment;

    public static SpeedVideoFragment newInstance(int clipPosition) {
        SpeedVideoFragment fragment = new SpeedVideoFragment();
        setClipPosition(fragment, clipPosition);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("Adjust Clip Speed page");
        // Done stays disabled until the player is shown through setTrimViewActive(true) or the
        // user moves the seek bar.
        doneButton.setEnabled(false);

        // Rewinds the player to the start trim and hides the pointer. It is scheduled 2 s after a
        // start-handle preview, and is removed in pausePlayback and on playback stop so it cannot
        // fire after playback has moved on.
        pointerHideRunnable = () -> {
            if (playerFragment != null) {
                seekTo(trimView.getStartTrim());
                trimView.setPointerVisible(false);
            }
        };
    }

    private void setupSeekBar() {
        adjustSpeedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    /**
     * Starts with the whole clip selected, from 0 to its duration, so the captions show the full
     * length until a handle is dragged.
     */
    private void setupTrimView() {
        trimView.setLongTouchEnabled(true);
        trimView.setDuration(videoClip.getDuration());
        trimView.setTrimViewListener(this);
        trimView.setStartTrim(0);
        trimView.setEndTrim(videoClip.getDuration());
        updateTrimCaptions(trimView.getStartTrim(), trimView.getEndTrim());
    }

    protected void showPlayer() {
        playerFragment = new MoviePlayerFragment();
        playerFragment.setProject(project);
        playerFragment.setClip(videoClip);
        // Applies the current speed before the player is attached, so a player rebuilt after a
        // failed or cancelled export keeps the chosen speed.
        setPlaybackSpeed(speed);
        playerFragment.setListener(new SpeedPlayerListener(this));
        // Adds the player to the container; the helper skips the transaction when the activity is
        // finishing or destroyed.
        replaceFragment(R.id.flPlayerContainer, playerFragment);
        // Enables the timeline and the Done button now that a player exists.
        setTrimViewActive(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_video, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onClickCancel() {
        closeScreen();
    }

    public void onClickDone() {
        applySpeed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        Logger.debug("on destroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("on pause");
        trimView.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("on resume");
        trimView.enable();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adjust_speed_title);
    }

    @Override
    protected void onCloseScreen() {
        trimView.disable();
        super.onCloseScreen();
        releasePlayer();

    }

    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        // setupTrimView reads videoClip's duration and showPlayer passes project and clip to the
        // player, so loadProjectAndClip has to run first.
        loadProjectAndClip();

        trimView.setClip(videoClip);

        showPlayer();

        setupTrimView();
        setupSeekBar();
    }

    /**
     * At exactly 1x the screen closes without exporting, even if the trim handles were moved. The
     * trim bounds are copied here because the export task disables the timeline and releases the
     * player.
     */
    private void applySpeed() {
        pausePlayback();
        startTrim = trimView.getStartTrim();
        endTrim = trimView.getEndTrim();

        Logger.debug("applied speed " + speed);

        if (speed == 1f) {
            closeScreen();
        } else {
            double extraSpaceMb = 1.2; // safety margin over the clip's file size

            // The required space scales inversely with speed. A 100 MB clip needs 1.2 * 100 / 2 =
            // 60 MB at 2x, and 240 MB at 0.5x.
            double requiredSpace = extraSpaceMb * videoClip.calculateFilesizeInMb() / speed;

            // When space looks short the user is asked and may still export; ConfirmExportListener
            // starts the task only on the positive button.
            if (DisplayUtils.getFreeSpaceMb() < requiredSpace) {
                DialogHelper.createDialogWithTitleRes(getActivity(),
                        R.string.app_name, R.string.msg_project_no_space, new ConfirmExportListener(this));

            } else {
                new SpeedExportTask().execute();
            }
        }
    }


    /**
     * Sets the speed on the player's playback state and then calls apply on it. playerFragment and
     * its playback state must be non-null here.
     */
    void setPlaybackSpeed(float newSpeed) {
        playerFragment.getPlaybackState().setSpeed(newSpeed);
        playerFragment.getPlaybackState().apply();
    }

    String formatSpeed(float speedValue) {
        // Locale.US keeps a dot as the decimal separator, so 1.5 is shown as "1.5x" whatever the
        // device locale.
        return String.format(Locale.US, "%.1fx", speedValue);
    }

    private void loadProjectAndClip() {
        /* Loading project for further project modification */
        project = VideoProjectScope.getInstance().getActiveProject(getActivity());

        if (project == null) {
            Logger.error(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
        }

        videoClip = getEditedClip();
    }

    @Override
    public void seekTo(int ms) {
        if (playerFragment != null) {
            pausePlayback();
            try {
                playerFragment.getPlayer().seekTo(ms);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    private void pausePlayback() {
        // Removing pointerHideRunnable stops a scheduled rewind from firing after the user has
        // paused or seeked elsewhere.
        handler.removeCallbacks(pointerHideRunnable);
        if (playerFragment != null && playerFragment.isPlaying()) {
            playerFragment.pausePlayback();
        }
    }

    @Override
    public void onLeftTrimChanged(int time) {
        // When the left handle moves, the player's start bound is updated and the frame at the new
        // start is shown with the pointer hidden.
        if (playerFragment == null) return;
        pausePlayback();
        trimView.setPointerVisible(false);
        try {
            playerFragment.setStartTime(time);
            playerFragment.getPlayer().seekTo(time);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRightTrimChanged(int time) {
        // Mirrors onLeftTrimChanged for the end bound, seeking to the new end so its frame is
        // visible.
        if (playerFragment == null) return;
        pausePlayback();
        trimView.setPointerVisible(false);
        try {
            playerFragment.setEndTime(time);
            playerFragment.getPlayer().seekTo(time);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void releasePlayer() {
        // playerFragment is nulled even when removeFragment skips the transaction because the
        // activity is going away. It stays set only if an exception is thrown.
        try {
            removeFragment(playerFragment);
            playerFragment = null;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void resumePlayback() {
        // This runs from delayed posts, so it checks again that a player still exists.
        if (playerFragment != null && playerFragment.getPlayer() != null) {
            playerFragment.startPlayback();
        }
    }

    private void setTrimViewActive(boolean active) {
        if (active) {
            trimView.enable();
        } else {
            trimView.disable();
        }
        // The Done button follows the timeline state: enabled once the player is shown, and
        // disabled while exporting.
        doneButton.setEnabled(active);
    }

    /**
     * Previews the edge of the dragged handle. For the start it plays from the start trim and
     * rewinds after 2 s; for the end it plays the last 2 s before the end trim, clamped to the
     * start trim. For example, trims of 1000 to 2500 give an offset of 500, which is raised to
     * 1000.
     */
    private void seekToTrimEdge(boolean isLeft) {
        if (playerFragment != null) {
            if (isLeft) {
                seekTo(trimView.getStartTrim());
                handler.postDelayed(this::resumePlayback, 300L);
                // Removing first keeps only one hide task pending when the start handle is dragged
                // repeatedly.
                handler.removeCallbacks(pointerHideRunnable);
                handler.postDelayed(pointerHideRunnable, 2000L);
            } else {
                int offset = trimView.getEndTrim() - 2000;
                if (offset < trimView.getStartTrim()) {
                    offset = trimView.getStartTrim();
                }
                seekTo(offset);
                handler.postDelayed(this::resumePlayback, 300L);
            }
        }
    }

    private void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even after state has been saved, while
        // the activity checks skip it entirely once the activity is finishing or destroyed.
        if (fragment != null && getActivity() != null
                && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void removeFragment(Fragment fragment) {
        if (fragment != null && getActivity() != null
                && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            // Uses a plain commit, so a call after state has been saved throws
            // IllegalStateException; releasePlayer catches that.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * For example, 1500 to 4000 ms shows start 1500, length 2500 and end 4000 in
     * DurationFormatter's format.
     */
    private void updateTrimCaptions(int startMs, int endMs) {
        trimCaptionLeftTextView.setText(DurationFormatter.format(startMs));
        trimCaptionCenterTextView.setText(DurationFormatter.format(endMs - startMs));
        trimCaptionRightTextView.setText(DurationFormatter.format(endMs));
    }

    @Override
    public void onTrimRangeChanged(int startMs, int endMs) {
        // Keeps the player's playback bounds matched to the timeline's range; the captions update
        // even when there is no player.
        if (playerFragment != null && playerFragment.getPlayer() != null) {
            playerFragment.setStartTime(startMs);
            playerFragment.setEndTime(endMs);
        }
        updateTrimCaptions(startMs, endMs);
    }

    @Override
    public void onTrimDragChanged(int trimType, boolean isStartHandle) {
        // Only isStartHandle decides which edge seekToTrimEdge previews.
        seekToTrimEdge(isStartHandle);
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    /**
     * Runs the speed export off the UI thread. onPreExecute shows a cancelable progress dialog and
     * releases the player, doInBackground renders the new file and rewrites the clip, and
     * onPostExecute or onCancelled restores the screen. The error field carries a failure from the
     * background thread to onPostExecute.
     */
    class SpeedExportTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog progressDialog;
        private Exception error;
        private VideoExporter exporter;

        @Override
        protected String doInBackground(Void... voids) {
            // The snapshot is saved before any change and outside the try, so it is taken even
            // when the export fails.
            ProjectHistory.getInstance().saveSnapshot(project);
            String resultPath = null;
            try {
                SpeedSettings adjustSpeedSettings = new SpeedSettings(speed, startTrim, endTrim);
                // The output path is generated from the project id; on failure this file is
                // deleted in the catch.
                resultPath = ProjectPaths.generateFilePath(project.getId(), "");

                exporter = VideoExporter.create(getActivity(), project);
                exporter.setAudioEnabled(true);
                exporter.setVideoEnabled(true);
                exporter.setSpeedSettings(adjustSpeedSettings);
                exporter.setOutputPath(resultPath);
                exporter.setSaveToGallery(false);
                exporter.setShowNotification(false);
                // Exporter progress is relayed through publishProgress, so onProgressUpdate
                // updates the dialog on the UI thread.
                exporter.setProgressListener(progress -> publishProgress(progress));
                exporter.setClip(videoClip);

                // If the task was cancelled by this point, the clip is left untouched and no error
                // is recorded.
                if (!isCancelled()) {
                    Logger.debug("adjust speed action time " + startTrim + " - " + endTrim + "; result = ");

                    File outFile = new File(resultPath);
                    // The clip is rewritten only when a file exists at the output path; otherwise
                    // the FileNotFoundException reaches the catch as a failure.
                    if (outFile.exists()) {

                        project.deleteClipFramesIfNotUsed(videoClip);
                        // The old duration is removed from the project before the clip takes the
                        // measured length of the new file.
                        project.decreaseDuration(videoClip.getDuration());
                        int duration = (int) MediaUtils.getDuration(resultPath);
                        Logger.debug("new video clip duration %d", duration);
                        videoClip.setDuration(duration);
                        videoClip.setFile(resultPath);
                        videoClip.setServiceFile(true);
                        videoClip.updateVideoSize();
                        VideoClipManager.generateVideoFrames(videoClip);
                        videoClip.update();

                        project.recountVideoDurationAndFrames();

                        ProjectFinalizer finalizer = new ProjectFinalizer();
                        finalizer.setProject(project);
                        finalizer.execute();

                        // Appends an entry such as " SPEEDx2.0[" followed by the clip id and "]"
                        // to the project's log.
                        DatabaseHelper.getInstance(getContext()).projectInfoDao().appendLog(
                                project, " SPEEDx" + speed + "[" + videoClip.getId() + "]");
                    } else throw new FileNotFoundException("Output file doesn't exist.");
                }

            } catch (Exception e) {
                // On failure the stack trace is saved against the project, the exception is kept
                // for onPostExecute, and any partial output at resultPath is deleted.
                DatabaseHelper.getInstance().projectInfoDao().saveErrorLog(project, Log.getStackTraceString(e));
                error = e;
                if (!exporter.isStopped()) Logger.error(e);
                // cleanup
                ProjectPaths.deleteFile(resultPath);
            }
            Logger.debug("finish before cancelled");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Returns early if the activity went away during the export, so no dialog or screen
            // change touches a destroyed activity.
            if (getActivity() == null || getActivity().isDestroyed()) return;
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (error == null) {
                // Success leaves through closeScreenWithChanges; failure shows the error and
                // rebuilds the player released in onPreExecute.
                closeScreenWithChanges();
            } else {
                DialogHelper.showErrorDialog(getActivity(), error);
                if (playerFragment == null)
                    showPlayer();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            // Back press and the Cancel button both cancel the dialog, so both go through the
            // cancel listener below.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                    (dialog, which) -> dialog.cancel());
            progressDialog.setOnCancelListener(dialog -> {
                // Cancels both the task and the exporter. The exporter may still be null if
                // cancellation happens before doInBackground creates it.
                cancel(true);
                if (exporter != null)
                    exporter.cancelExport(true);
            });
            progressDialog.setMessage(SpeedVideoFragment.this.getString(R.string.adjust_speed_adjusting));
            progressDialog.show();
            // The player is released, and the timeline and Done button are disabled for the whole
            // export.
            releasePlayer();
            setTrimViewActive(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            // Recreates the player released in onPreExecute, only while visible and when none exists.
            if (isVisible() && playerFragment == null)
                showPlayer();
        }
    }
}
