/*
 * Drives the trim screen: it keeps the mode and selected range for one clip, previews and labels
 * that range on the fragment, validates it, and runs an AsyncTask that rewrites the clip.
 * applyRange stores the range, then checks its length, the no-change case and free space. runTrim
 * then picks a CutTask to keep one piece or a SplitTask to produce two. Each task shows a
 * cancelable progress dialog, works in the background, and then either points the clip at the new
 * file and closes the screen, or shows an error and the old clip.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.VideoShortDurationException;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.video.ClipImporter;
import com.star.video.vlogstar.editor.video.VideoSplitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;

import unnamed.BasePresenter;
import unnamed.DisplayUtils;
import unnamed.DurationFormatter;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectFinalizer;
import unnamed.ProjectHistory;
import unnamed.ProjectPaths;
import unnamed.VideoExporter;

public class TrimVideoPresenter extends BasePresenter<TrimVideoFragment> {
    /**
     * Loaded by loadActiveProject on each loadClip; the tasks read it for output paths, history
     * snapshots and logs.
     */
    private VideoProject project;
    private VideoClip clip;

    // 0 = trim, 1 = cut, 2 = split
    private int mode;
    // current selection start time
    private int startTime;
    // current selection end time
    private int endTime;


    TrimVideoPresenter() {
        mode = 0;
    }

    /**
     * Minimum lengths in ms. Cut and split modes treat a side of 100 or less as empty; otherwise
     * each side needs 500. For a 10000 clip, a split at 50 passes and one at 300 fails. Unknown
     * modes pass.
     */
    private boolean isRangeValid() {
        switch (mode) {
            case 0:
                // Trim keeps the selection itself, so the selection alone must reach 500; 200..600
                // fails and 200..700 passes.
                return (endTime - startTime) >= 500;
            case 1: {
                // Cut removes start..end, so the kept pieces are the head (startTime long) and the
                // tail (duration minus endTime).
                int tailLength = clip.getDuration() - endTime;
                // As in split mode: an empty side leaves one cut, but not both, so something remains.
                return (startTime > 100 || tailLength > 100)
                        && (startTime <= 100 || startTime >= 500) && (tailLength <= 100 || tailLength >= 500);
            }
            case 2: {
                // Split depends only on startTime: the pieces are 0..start and start..duration.
                int tailLength = clip.getDuration() - startTime;
                return (startTime > 100 || tailLength > 100)
                        && (startTime <= 100 || startTime >= 500) && (tailLength <= 100 || tailLength >= 500);
            }
        }
        return true;
    }


    private void loadActiveProject() {
        // Every task needs this project, so a null project closes the screen.
        project = VideoProjectScope.getInstance().getActiveProject(getView().getActivity());
        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            getView().finishTrim();
        }
    }

    void runTrim() {
        // Reads the fields set by applyRange, so it must run after them. Cut with a head of 100 or
        // less keeps only the tail: duration 10000, start 50, end 4000 gives CutTask 4000..10000.
        // A tail of 100 or less keeps only the head. Otherwise SplitTask writes 0..start and
        // end..duration as two clips, dropping the middle.
        if (mode == 1) {
            if (startTime <= 100) {
                new CutTask(clip, endTime, clip.getDuration()).execute();
            } else if (clip.getDuration() - endTime <= 100) {
                new CutTask(clip, 0, startTime).execute();
            } else {
                new SplitTask(clip, 0, startTime, endTime, clip.getDuration()).execute();
            }
        } else if (mode == 2) {
            // Split at 5000 of 10000 gives SplitTask 0..5000 and 5000..10000, while a split at 80
            // only trims to 80..10000.
            if (startTime <= 100) {
                // keep only the right part
                new CutTask(clip, startTime, clip.getDuration()).execute();
            } else if (clip.getDuration() - startTime <= 100) {
                // keep only the left part
                new CutTask(clip, 0, startTime).execute();
            } else {
                // split
                new SplitTask(clip, 0, startTime, startTime, clip.getDuration()).execute();
            }
        } else {
            // video TRIM
            new CutTask(clip, startTime, endTime).execute();
        }
    }


    void loadClip(VideoClip clip) {
        // The project loads first, so a missing project closes the screen. The range then resets
        // to the whole clip and the timeline is set up over 0..duration.
        loadActiveProject();
        this.clip = clip;

        startTime = 0;
        endTime = clip.getDuration();

        getView().setupTimeline(startTime, endTime, endTime);
    }


    void setMode(int mode, int startMs, int endMs) {
        // Only previews and relabels the given range; the stored startTime and endTime change only
        // in applyRange and loadClip.
        this.mode = mode;
        updateSelection(startMs, endMs, false);
        updateLabels(startMs, endMs);
    }

    void applyRange(int startMs, int endMs) {
        startTime = startMs;
        endTime = endMs;

        // Validation reads the fields just set; a failing range leaves them set but starts
        // nothing.
        if (!isRangeValid()) {
            Logger.debug("start time " + startTime + "; end time " + endTime);
            getView().showTooShortError();
            return;
        }

        // A range from 0 that reaches the clip end counts as no change, so the screen closes
        // without running a task.
        if (startTime == 0 && endTime >= clip.getDuration()) {
            Logger.debug("just close screen");
            getView().finishTrim();
            return;
        }

        // Free megabytes must be at least the clip's estimated size before any file is written.
        if (DisplayUtils.getFreeSpaceMb() < clip.calculateFilesizeInMb()) {
            getView().showNoSpaceDialog();
            return;
        }

        // Done stays disabled while a task runs; the task ends either by closing the screen or by
        // showing the old clip.
        getView().setDoneEnabled(false);
        runTrim();
    }

    void onCursorMoved(int previewStart, int startMs, int endMs) {
        // In cut mode, previewStart 0 with at least 500 ms left after the end previews that tail
        // and leaves the selection as it is.
        if (mode == 1 && previewStart == 0 && (clip.getDuration() - endMs) >= 500) {
            getView().setPlayerRange(endMs, clip.getDuration(), endMs);
            getView().playWithoutLooping();
            return;
        }
        updateSelection(startMs, endMs, false);
    }

    void updateSelection(int startTime, int endTime, boolean draggingHandler) {
        int start;
        int end;
        switch (mode) {
            case 0:
                start = startTime;
                end = endTime;
                break;

            case 1:
            default:
                // Cut mode previews one kept piece. While dragging, or when the head is under 500
                // and the tail is at least 500, it plays the tail endTime..duration; otherwise it
                // plays the head 0..startTime. With duration 10000 and end 3000, start 200 plays
                // 3000..10000, while start 2000 plays 0..2000.
                if (draggingHandler || startTime < 500 && clip.getDuration() - endTime >= 500) {
                    end = clip.getDuration();
                    start = endTime;
                } else {
                    start = 0;
                    end = startTime;
                }
                break;

            // Split previews from the split point to the clip end.
            case 2:
                start = startTime;
                end = clip.getDuration();
                break;
        }
        // Playback starts at the start of the previewed range.
        getView().setPlayerRange(start, end, start);
    }

    void updateLabels(int startMs, int endMs) {
        switch (mode) {
            case 2:
                // Split shows only the split point, in the middle caption.
                getView().setCaptions(null, DurationFormatter.format(startMs), null);
                break;
            default:
                // Captions are start, length and end. An end before the start counts as the clip
                // end, so start 4000 and end 1000 on a 10000 clip show 4000, 6000 and 10000.
                getView().setCaptions(
                        DurationFormatter.format(startMs),
                        DurationFormatter.format((startMs > endMs ? clip.getDuration() : endMs) - startMs),
                        DurationFormatter.format(startMs > endMs ? clip.getDuration() : endMs));
                break;
        }
    }


    /**
     * Shared task lifecycle for both edits. A subclass writes the new file, and the returned first
     * output path becomes the clip's file. startTime and endTime are the range handed to
     * trimSegment.
     */
    abstract class BaseTrimTask extends AsyncTask<Void, Integer, String> {
        private VideoClip clip;
        protected ProgressDialog progressDialog;
        private int startTime;
        private int endTime;
        /**
         * Set in doInBackground, and deleted again on cancel or failure.
         */
        protected String outputPath;
        /**
         * Set on failure in doInBackground or onPostExecute; when set, onPostExecute shows the
         * error instead of closing.
         */
        protected Exception error;

        public BaseTrimTask(VideoClip clip) {
            this(clip, 0, 0);
        }

        public BaseTrimTask(VideoClip clip, int startTime, int endTime) {
            this.clip = clip;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Reads the presenter's mode when the dialog is built; an unknown mode uses the trimming
         * text.
         */
        private int getMessageResId() {
            switch (mode) {
                case 0:
                    return R.string.trim_message_trimming;
                case 1:
                    return R.string.trim_message_cutting;
                case 2:
                    return R.string.trim_message_splitting;
                default:
                    return R.string.trim_message_trimming;
            }
        }


        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }


        protected void updateProjectInfo() {
            if (isViewAttached()) {
                // Appends " TRIM", the mode, and the clip id in brackets to the project log, so a
                // cut logs " TRIM1[" followed by the id and "]". It is skipped once the view has
                // detached.
                DatabaseHelper.getInstance(getView().getContext()).projectInfoDao().appendLog(project, " TRIM" + mode + "[" + clip.getId() + "]");
            }
        }


        /**
         * Writes start..end of src into dest; any exception thrown here goes to the error path in
         * doInBackground.
         */
        protected abstract void trimSegment(String src, String dest, double start, double end) throws Exception;


        @Override
        protected String doInBackground(Void... params) {
            final String src = clip.getFile();
            // A new path for each run, derived from the project id.
            outputPath = ProjectPaths.generateFilePath(project.getId(), "");
            try {
                trimSegment(src, outputPath, startTime, endTime);
                updateProjectInfo();
            } catch (Exception e) {
                // A failure is logged against the project and kept in error for onPostExecute, and
                // the partial output is removed. The path is still returned.
                DatabaseHelper.getInstance().projectInfoDao().saveErrorLog(project, Log.getStackTraceString(e));
                error = e;
                Logger.logException(e);
                ProjectPaths.deleteFile(outputPath);
            }

            return outputPath;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.debug("delete cancelled task");
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the partial file
            // is removed here and the original clip is shown again.
            ProjectPaths.deleteFile(outputPath);
            if (isViewAttached()) {
                getView().showClip(clip);
            }
        }

        @Override
        protected void onPostExecute(String outputFile) {
            if (isViewAttached()) {
                // Once the activity is gone, nothing further is done.
                if (getView().getActivity() == null || getView().getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (error == null) {
                    try {
                        File destination = new File(outputFile);
                        // A missing output file counts as a failure, the same as an exception.
                        if (!destination.exists()) {
                            throw new FileNotFoundException("Output file doesn't exist.");
                        }
                        Logger.debug("trim time " + startTime + " - " + endTime);

                        try {
                            // A failure to delete the cached frames is printed and does not stop
                            // the update.
                            project.deleteClipFramesIfNotUsed(clip);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Must run before setDuration replaces the old duration, since it
                        // subtracts the old value.
                        project.decreaseDuration(clip.getDuration());

                        // The new length is read from the written file rather than taken from the
                        // requested range.
                        int newClipDuration = (int) MediaUtils.getDuration(outputFile);
                        clip.setDuration(newClipDuration);
                        clip.setFile(outputFile);
                        clip.setServiceFile(true);
                        clip.updateVideoSize();

                        // Frames are regenerated from the new file before the clip is saved and
                        // the project totals are recounted.
                        VideoClipManager.generateVideoFrames(clip);
                        Logger.debug("clip frames " + clip.getVideoFrames().size());

                        clip.update();
                        project.recountVideoDurationAndFrames();

                        ProjectFinalizer finalizer = new ProjectFinalizer();
                        finalizer.setProject(project);
                        finalizer.execute();

                        Logger.debug("new video clip duration: " + newClipDuration + " project duration: " + project.getDuration());

                    } catch (Exception e) {
                        // A failure while applying the result takes the same error path, and the
                        // new file is deleted.
                        DatabaseHelper.getInstance().projectInfoDao().saveErrorLog(project, Log.getStackTraceString(e));
                        error = e;
                        Logger.logException(e);
                        ProjectPaths.deleteFile(outputPath);
                    }
                }
                if (error != null) {
                    // On error, a dialog explains it and the preview returns to the clip.
                    DialogHelper.showErrorDialog(getView().getActivity(), error);
                    getView().showClip(clip);
                } else {
                    Logger.debug("finish trim");
                    // On success, scanFile is called for the new file before the screen closes
                    // with changes.
                    MediaUtils.scanFile(getView().getActivity(), clip.getFile());
                    getView().closeScreenWithChanges();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the work. Both the dialog's cancel button and the back
            // key lead through the cancel listener to cancelTask.
            progressDialog = new ProgressDialog(getView().getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getView().getString(getMessageResId()));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getView().getString(R.string.cancel), (dialog, which) -> dialog.cancel());
            progressDialog.setOnCancelListener(dialog -> cancelTask());
            try {
                // A failure to show the dialog is only logged, and the task still runs.
                progressDialog.show();
            } catch (Exception e) {
                Logger.logException(e);
            }

            // The player is released before the clip's file is processed.
            getView().releasePlayer();
        }

        /**
         * Subclasses stop their encoder first and then call this, which interrupts the AsyncTask.
         */
        public void cancelTask() {
            this.cancel(true);
        }
    }

    /**
     * Handles a single kept range by configuring a VideoExporter in trimSegment.
     */
    class CutTask extends BaseTrimTask {
        private VideoExporter trimmer;

        CutTask(VideoClip clip, int startTime, int endTime) {
            super(clip, startTime, endTime);
        }

        @Override
        protected void trimSegment(String src, String dest, double start, double end) throws Exception {
            // The project is snapshotted in ProjectHistory before the clip changes.
            ProjectHistory.getInstance().saveSnapshot(project);

            // Audio and rotation are kept, effects and the notification are off, and the frame
            // rate is 60; the double bounds are cast to long for the range.
            trimmer = VideoExporter.create(getView().getActivity(), project);
            trimmer.setAudioEnabled(true);
            trimmer.setFrameRate(60);
            trimmer.setRotationEnabled(true);
            trimmer.setEffectsEnabled(false);
            trimmer.setShowNotification(false);
            trimmer.setOutputPath(dest);
            trimmer.setRange((long) start, (long) end);
            // Progress goes to this task's dialog through CutProgressListener.
            trimmer.setProgressListener(new CutProgressListener(this));
            trimmer.setClip(clip);
        }

        @Override
        public void cancelTask() {
            // The exporter stays null until trimSegment runs, so an early cancel only cancels the
            // task.
            if (trimmer != null) {
                trimmer.cancelExport(true);
            }
            super.cancelTask();
        }
    }

    /**
     * Splits one clip into two. The first segment replaces the clip's file through onPostExecute,
     * and the second is imported as a new clip right after it. Because the constructor calls
     * super(clip), the base range stays 0..0 and these four fields carry the real bounds.
     */
    class SplitTask extends BaseTrimTask {
        private VideoSplitter encoder;
        private int firstStart;
        private int firstEnd;
        private int splitStart;
        private int splitEnd;


        SplitTask(VideoClip clip, int startTime, int endTime, int splitStart, int splitEnd) {
            super(clip);
            this.firstStart = startTime;
            this.splitStart = splitStart;
            this.firstEnd = endTime;
            this.splitEnd = splitEnd;
        }

        @Override
        protected void trimSegment(String src, String dest, double start, double end) throws Exception {

        }

        @Override
        protected String doInBackground(Void... params) {

            // Replaces the base doInBackground, and takes the snapshot before any file is written.
            ProjectHistory.getInstance().saveSnapshot(project);

            final String src = clip.getFile();
            this.outputPath = ProjectPaths.generateFilePath(project.getId(), "");
            String splitOutputPath = ProjectPaths.generateFilePath(project.getId(), "") + "a";

            try {
                this.encoder = new VideoSplitter();
                // Segment order matters: the first segment goes to outputPath, which onPostExecute
                // assigns to the original clip, and the second goes to the path that
                // insertSplitClip imports.
                this.encoder.addSegment(firstStart, firstEnd, outputPath);
                this.encoder.addSegment(splitStart, splitEnd, splitOutputPath);
                this.encoder.setProgressListener(new SplitProgressListener(this));
                this.encoder.setSourcePath(src);


                // insertSplitClip runs only after split returns. A failure in either step leaves
                // error set and deletes both files.
                encoder.split(getView().getContext(), project, clip);
                insertSplitClip(splitOutputPath);
                updateProjectInfo();
            } catch (Exception e) {
                error = e;
                Logger.logException(e);
                ProjectPaths.deleteFile(outputPath);
                ProjectPaths.deleteFile(splitOutputPath);
            }
            return outputPath;
        }

        private void insertSplitClip(String splitFilePath) throws SQLException, VideoShortDurationException {
            ClipImporter importer = new ClipImporter(getView().getActivity(), project);
            VideoClip clipBefore = clip;
            // The imported clip is placed at the original's order plus one, directly after it.
            VideoClip newClip = importer.addClip(splitFilePath, clipBefore.getOrder() + 1);

            // Position, flip, rotation, zoom, scale, volume and the service flag are copied so the
            // second half looks like the first; update then saves them.
            newClip.setOffsetX(clipBefore.getOffsetX());
            newClip.setOffsetY(clipBefore.getOffsetY());
            newClip.setFlipped(clipBefore.isFlipped());
            newClip.setRotateAngle(clipBefore.getRotateAngle());
            newClip.setZoomFactor(clipBefore.getZoomFactor());
            newClip.setScaleFactorX(clipBefore.getScaleFactorX());
            newClip.setScaleFactorY(clipBefore.getScaleFactorY());
            newClip.setVolume(clipBefore.getVolume());
            newClip.setServiceFile(clipBefore.isServiceFile());
            newClip.update();
        }

        @Override
        public void cancelTask() {
            // The splitter stays null until doInBackground creates it, so an earlier cancel only
            // cancels the task.
            if (encoder != null) {
              encoder.setCancelled(true);
            }
            super.cancelTask();
        }
    }
}
