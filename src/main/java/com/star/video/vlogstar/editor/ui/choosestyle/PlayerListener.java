/*
 * Reacts to the player's events. Once prepared, it gives the player the music list and restores
 * the style. When the layout changes, it sets fullscreen mode again to match the top bar.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

class PlayerListener implements VideoPlayerView.PlaybackListener {
  final ChooseStyleActivity activity;
  final boolean autoPlay;

  PlayerListener(ChooseStyleActivity activity, boolean autoPlay) {
    this.activity = activity;
    this.autoPlay = autoPlay;
  }

  @Override public void onPrepared() {
    // A player released before it was prepared ends the call here.
    if (activity.playerView == null) {
      return;
    }

    activity.playerView.setSortedMusicList(activity.audioList);
    // Clip-based themes are synced to the clip playing now. Otherwise, autoPlay applies the
    // current filter again.
    if (activity.currentTheme.isClipBased()) {
      activity.onCurrentClipChanged(activity.playerView.getCurrentIndex());
    } else if (autoPlay) {
      activity.selectFilter(activity.currentFilter);
    }
    // The saved strength of the chosen filter item is put back on the new filter.
    if (activity.themeFilter != null) {
      activity.themeFilter.setIntensity(activity.selectedFilterItem.getIntensity());
    }
  }

  @Override public void onLayoutChanged() {
    // Fullscreen follows the top bar: a hidden bar means fullscreen mode.
    activity.setFullscreenMode(activity.isTopBarHidden());
  }
}
