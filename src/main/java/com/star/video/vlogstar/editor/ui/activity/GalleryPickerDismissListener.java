/*
 * Dialog button listener that dismisses the dialog first and only then calls the activity's
 * handleBackPressed.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.DialogInterface;

class GalleryPickerDismissListener implements DialogInterface.OnClickListener {

  final GalleryPickerActivity activity;

  GalleryPickerDismissListener(GalleryPickerActivity galleryPickerActivity) {
    activity = galleryPickerActivity;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    // The button index is ignored, so every button using this listener behaves the same.
    dialogInterface.dismiss();
    activity.handleBackPressed();
  }
}
