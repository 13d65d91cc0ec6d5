/*
 * The dialog and the import follow AsyncTask's order. onPreExecute shows a dialog that can't be
 * cancelled and reports the start. doInBackground imports each file on the worker thread and
 * publishes a running count, which onProgressUpdate writes into the dialog. onPostExecute
 * dismisses the dialog and hands over the clips that succeeded, and only those use up project
 * positions.
 */
package com.star.video.vlogstar.editor.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.star.video.vlogstar.editor.entity.VideoClip;

import java.util.ArrayList;
import java.util.List;

import unnamed.PickedMedia;

/**
 * Imports picked files one after another into the importer's project under a progress dialog that
 * counts them ("importing (n/N)"). Photos become clips of the project's photo duration; a file that
 * fails is reported to the listener and skipped.
 */
class ImportTask extends AsyncTask<Void, Integer, List<VideoClip>> {

    final ClipImporter importer;
    final Context context;
    final String message;
    final List<PickedMedia> files;
    final int startingPosition;
    final String progressPrefix;
    final String progressSuffix;
    private ProgressDialog dialog;

    ImportTask(ClipImporter importer, Context context, String message, List<PickedMedia> files,
               int startingPosition, String progressPrefix, String progressSuffix) {
        this.importer = importer;
        this.context = context;
        this.message = message;
        this.files = files;
        this.startingPosition = startingPosition;
        this.progressPrefix = progressPrefix;
        this.progressSuffix = progressSuffix;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        importer.listener.onStarted();
    }

    @Override
    protected List<VideoClip> doInBackground(Void... params) {
        List<VideoClip> clips = new ArrayList<>();
        // order advances only when a clip comes back, so clips take consecutive positions from
        // startingPosition even if files between them fail. done counts every file, so the dialog
        // still reaches N.
        int order = startingPosition;
        int done = 0;
        for (PickedMedia media : files) {
            String path = media.getPath();
            VideoClip clip = null;
            try {
                clip = media.isPhoto() ? importer.importPhotoSafely(path, order, false)
                        : importer.addVideoClip(path, path, media.getMimeType().startsWith("video/") ? 1 : 0, order);
            } catch (Exception e) {
                // Reported from the worker thread; the loop goes on with the next file.
                importer.listener.onError(e);
            }
            if (clip != null) {
                clips.add(clip);
                order++;
            }
            publishProgress(++done);
        }
        return clips;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Example: a prefix "importing (" and a suffix "/5)" with a count of 2 give "importing
        // (2/5)".
        dialog.setMessage(progressPrefix + values[0] + progressSuffix);
    }

    @Override
    protected void onPostExecute(List<VideoClip> clips) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // multiple reflects how many files were picked, not how many clips came back.
        importer.listener.onClipsImported(clips, files.size() > 1);
    }
}
