/*
 * Toggles boomerang preview on the GIF export screen and is ignored while a GIF export task
 * exists.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

class GifBoomerangClickListener implements View.OnClickListener {

  final GifExportSettingsActivity activity;

  GifBoomerangClickListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  public void onClick(View view) {
    if (activity.gifExportTask != null) {
      return;
    }
    activity.boomerangEnabled = !activity.boomerangEnabled;
    // Turning boomerang on with no reversePreviewTask undoes the toggle and starts building the
    // reversed preview instead. For example, from false with no task, the first tap leaves the
    // mode false, and a tap once the task exists enables it.
    if (activity.boomerangEnabled && activity.reversePreviewTask == null) {
      activity.boomerangEnabled = false;
      activity.startReversePreview();
      activity.boomerangSwitchButton.setActivated(false);
      return;
    }

    activity.gifPreviewPlayer.setBoomerangMode(activity.boomerangEnabled);
    activity.boomerangSwitchButton.setActivated(activity.boomerangEnabled);
    // Turning the mode off also resets playback.
    if (!activity.boomerangEnabled) {
      activity.gifPreviewPlayer.resetPlayback();
    }
  }
}
