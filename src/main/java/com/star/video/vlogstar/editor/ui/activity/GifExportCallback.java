/*
 * Receives GifFrameExtractor events for GifExportSettingsActivity and writes the results straight
 * into the activity's fields. Frames and the speed setting go to the reverse preview task when one
 * exists, and progress goes to the dialog. Both completion and cancel dismiss the dialog and clear
 * gifExportTask.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.ui.dialog.AdProgressDialog;

import java.io.File;

import unnamed.GifFrameExtractor;

class GifExportCallback implements GifFrameExtractor.Listener {
    final AdProgressDialog progressDialog;
    final GifExportSettingsActivity activity;

    GifExportCallback(GifExportSettingsActivity activity,
                      AdProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onComplete(String absolutePath) {
        progressDialog.dismiss();
        // The output file at the reported path is deleted immediately, so nothing later can read
        // it from there.
        new File(absolutePath).delete();
        activity.gifPreviewPlayer.setTrimRange(activity.trimView.getStartTrim(),
                activity.trimView.getEndTrim());
        // Completion enables boomerang in three places that must agree: the flag, the preview
        // player and the switch button's activated state.
        activity.boomerangEnabled = true;
        activity.gifPreviewPlayer.setBoomerangMode(true);
        activity.boomerangSwitchButton.setActivated(true);
        activity.gifExportTask = null;
    }

    @Override
    public void onSpeedSetting(int speedSettingValue) {
        if (activity.reversePreviewTask != null) {
            activity.reversePreviewTask.setSpeedSetting(speedSettingValue);
        }
    }

    @Override
    public void onCancel() {
        progressDialog.dismiss();
        activity.boomerangEnabled = false;
        activity.gifPreviewPlayer.setBoomerangMode(false);
        // Cancel also stops and drops the reverse preview task, so any later frame or speed events
        // are ignored.
        if (activity.reversePreviewTask != null) {
            activity.reversePreviewTask.cancel();
        }
        activity.reversePreviewTask = null;
        activity.gifExportTask = null;
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        if (activity.reversePreviewTask != null) {
            activity.reversePreviewTask.addFrame(bitmap);
        }
    }
}
