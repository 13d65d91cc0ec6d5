/*
 * Collects main-screen callbacks tied to a ProjectsActivity; onDataLoaded is empty and each other
 * method only writes an error-level log entry under the activity's TAG.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.app.Activity;
import android.util.Log;

import com.star.video.vlogstar.editor.edit.helpers.AdsUtility;

import java.util.ArrayList;

class ProjectsActionMainListener {
    final ProjectsActivity activity;

    ProjectsActionMainListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    public void onDataLoaded() {

    }

    public void loadMainScreenParam() {
        Log.e(ProjectsActivity.TAG, "loadMainScreenParam: ");

    }

    public void onMoreAppLoaded(ArrayList<AdsUtility.MoreAppModel> listMoreApp) {
        // Reads the first element for the message, so an empty list throws
        // IndexOutOfBoundsException and a null list a NullPointerException.
        Log.e(ProjectsActivity.TAG, "onMoreAppLoaded: "+listMoreApp.get(0).getName() );

    }

    public void showUpdateScreen(AdsUtility.UpdatedModel updatedModel) {
        Log.e(ProjectsActivity.TAG, "showUpdateScreen: ");

    }

    public void changeScreen(Activity activity, String screen, boolean showAds) {
        Log.e(ProjectsActivity.TAG, "changeScreen: ");

    }
}
