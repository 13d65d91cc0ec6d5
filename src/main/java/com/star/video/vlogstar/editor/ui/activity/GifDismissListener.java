/*
 * Dismiss listener that cancels the GIF export task, if one exists, when its dialog is closed.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.DialogInterface;

class GifDismissListener implements DialogInterface.OnDismissListener {

  final GifExportSettingsActivity activity;

  GifDismissListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  public void onDismiss(DialogInterface dialogInterface) {
    // A null check keeps dismissal without a running export from failing.
    if (activity.gifExportTask != null) {
      activity.gifExportTask.cancel();
    }
  }
}
