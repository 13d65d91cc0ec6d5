/*
 * Receives the result of re-rendering the project's photos on the main thread and closes the
 * progress dialog. It then either finishes the settings screen or shows the error and leaves the
 * screen open. On success it also runs a ProjectFinalizer on the project, and the Boolean only
 * decides whether RESULT_OK is set before finishing.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import io.reactivex.observers.DisposableSingleObserver;

import unnamed.Logger;
import unnamed.ProjectFinalizer;

class ProcessPhotosCallback extends DisposableSingleObserver<Boolean> {

    final SettingsActivity activity;
    final ProgressDialog progressDialog;

    ProcessPhotosCallback(SettingsActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Boolean shouldFinish) {
        // The dialog is dismissed only while the activity is alive, because the render can outlast
        // the screen.
        if (null != progressDialog && !activity.isDestroyed()) {
            progressDialog.dismiss();
        }

        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(activity.project);
        finalizer.execute();

        // With false the screen still closes, but this method sets no result.
        if (shouldFinish) {
            activity.setResult(Activity.RESULT_OK);
        }

        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        // The screen stays open, so the user sees why the photos were not rendered.
        if (null != progressDialog && !activity.isDestroyed()) {
            progressDialog.dismiss();
            DialogHelper.showErrorDialog(activity, e);
        }
    }
}
