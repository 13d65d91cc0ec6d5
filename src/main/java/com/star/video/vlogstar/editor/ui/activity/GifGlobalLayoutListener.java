package com.star.video.vlogstar.editor.ui.activity;

import android.view.ViewTreeObserver;

class GifGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final GifExportSettingsActivity activity;

  GifGlobalLayoutListener(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  public void onGlobalLayout() {
    // timelineInitialized acts as a run-once flag, so the timeline is set up on the first layout pass only.
    if (!activity.timelineInitialized) {
      activity.trimView.initTimeline();
      activity.timelineInitialized = true;
    }
  }
}
