/*
 * Handles the three results of the export unlock dialog. Watching an ad saves playback, opens the
 * rewarded ad with the project's current style, then frees the player. Subscribing opens the
 * subscription screen. Cancelling tells the activity.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import unnamed.ExternalLinks;

class ExportDialogCallback implements DialogHelper.AdUnlockListener {
  final ChooseStyleActivity activity;

  ExportDialogCallback(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override public void onWatchAd() {
    // Playback is saved before the player is released below, so it can be restored when the ad
    // screen returns.
    activity.savePlaybackState();
    ExternalLinks.startRewardedAd(activity,
        activity.project.getId(),
        activity.currentTheme,
        activity.currentFilter,
        activity.themeFilter != null ? activity.themeFilter.getIntensity() : 1f);
    // The player is released only after the ad screen has been started with the style values read
    // from the activity.
    activity.releasePlayer();
  }

  @Override public void onSubscribe() {
    ExternalLinks.openSubscription(activity);
  }

  @Override public void onCancel() {
    activity.onDialogCancelled();
  }
}
