/*
 * Connects the strength page of the adjust-filter fragment to the activity's live filter and to
 * the filter list.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

class FilterAdjustListener implements AdjustVideoFilterFragment.FilterCallback {
  final ChooseStyleActivity activity;
  final VideoFiltersAdapter adapter;

  FilterAdjustListener(ChooseStyleActivity activity, VideoFiltersAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override public void onStrengthChanged(float strength) {
    // With no active theme filter, strength changes are ignored completely.
    if (activity.themeFilter != null) {
      activity.themeFilter.setIntensity(strength);
      activity.selectedFilterItem.setIntensity(strength);
      // The row refreshed is the current filter's enum ordinal, so list positions must follow
      // FilterType order.
      adapter.notifyItemChanged(activity.currentFilter.ordinal());
    }
  }

  @Override public void onFinished(boolean confirm) {
    // Confirm and cancel take the same path: the controls come back and the page closes.
    activity.setControlsVisible(true);
    activity.closeFilterSettings();
  }
}
