package com.star.video.vlogstar.editor.ui.choosestyle;

import java.util.List;

import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.OnFilterSelectedListener;

class FilterSelectListener implements OnFilterSelectedListener {
  final ChooseStyleActivity activity;
  final List<FilterItem> filters;

  FilterSelectListener(ChooseStyleActivity activity, List<FilterItem> filters) {
    this.activity = activity;
    this.filters = filters;
  }

  @Override public void onFilterSelected(int position, int entrance) {
    activity.filtersRecyclerView.scrollToPosition(position);
    activity.selectedFilterItem = filters.get(position);
    // exportReady is taken from the selected filter's pro status before the filter is opened or
    // applied.
    activity.exportReady = activity.isProItem(activity.selectedFilterItem);
    // Entrance 1 (a newly chosen row) applies the filter of this type; any other value (the chosen
    // row tapped again) opens its strength page.
    if (entrance == 1) {
      FilterType filterType = activity.selectedFilterItem.getType();
      activity.chooseFilter(filterType);
    } else {
      activity.openFilterSettings();
    }
  }
}
