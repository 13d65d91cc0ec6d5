/*
 * Deletes the adapter's currently selected project on the background step, showing a cancellable
 * progress dialog with a deleting message, then clears the selection, resets loadedOnce and
 * restarts loader 0 so the list reloads.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.content.Context;

import com.star.video.vlogstar.editor.R;

import unnamed.Logger;
import unnamed.ProgressTask;

class DeleteProjectTask extends ProgressTask<Boolean> {
  final ProjectsActivity activity;

  DeleteProjectTask(ProjectsActivity projectsActivity, Context context) {
    super(context);
    activity = projectsActivity;
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
    getProgressDialog().setMessage(activity.getString(R.string.projects_deleting));
  }

  @Override
  public void onPostExecute(Boolean value) {
    super.onPostExecute(value);
    // Cleared only after the background delete has run, because doInBackground reads this
    // selection to know which project to remove.
    activity.adapter.clearSelection();
    activity.loadedOnce = false;
    activity.getLoaderManager().restartLoader(0, null, activity);
  }

  @Override
  public Boolean doInBackground() throws Exception {
    activity.adapter.getSelectedProject().delete();
    Logger.debug("deleted project");
    return true;
  }

  @Override
  public boolean isCancellable() {
    return true;
  }
}
