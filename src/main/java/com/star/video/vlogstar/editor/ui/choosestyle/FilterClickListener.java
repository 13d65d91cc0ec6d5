/*
 * Handles a tap on a filter row: it moves the adapter's selection to this row, records whether the
 * tap repeated the current selection, redraws the old and new rows, and reports the index and tap
 * kind to the adapter's listener.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

class FilterClickListener implements View.OnClickListener{

  final VideoFiltersAdapter adapter;
  final VideoFiltersAdapter.VideoFilterViewHolder holder;

FilterClickListener(VideoFiltersAdapter adapter, VideoFiltersAdapter.VideoFilterViewHolder holder) {

    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    final int previousSelected = adapter.selectedIndex;
    adapter.selectedIndex = holder.getAdapterPosition();
    // 2 when the already selected item is tapped again, 1 otherwise
    adapter.lastSelected = previousSelected == adapter.selectedIndex ? 2 : 1;
    // Both rows are redrawn; on a repeated tap the same row is notified twice.
    adapter.notifyItemChanged(previousSelected);
    adapter.notifyItemChanged(adapter.selectedIndex);
    adapter.listener.onFilterSelected(adapter.selectedIndex, adapter.lastSelected);
  }
}
