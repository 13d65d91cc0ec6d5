/*
 * Supplies GifPreviewPlayer with the current trim start and end, read live from the activity's
 * trim view on each call.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.ui.widget.GifPreviewPlayer;

class GifTrimRangeProvider implements GifPreviewPlayer.TrimRangeProvider {

  final GifExportSettingsActivity activity;

  GifTrimRangeProvider(GifExportSettingsActivity gifExportSettingsActivity) {
    activity = gifExportSettingsActivity;
  }

  @Override
  public int getTrimEnd() {
    // No caching is done, so a moved trim handle takes effect on the next query.
    return activity.trimView.getEndTrim();
  }

  @Override
  public int getTrimStart() {
    return activity.trimView.getStartTrim();
  }
}
