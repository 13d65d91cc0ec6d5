/*
 * Dialog click listener whose onClick ignores the dialog and button index and calls nothing on the
 * activity it holds.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.DialogInterface;

class GifEmptyDialogClickListener implements DialogInterface.OnClickListener {

  final GifExportSettingsActivity activity;

  GifEmptyDialogClickListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
  }
}
