/*
 * Handles a tap on a theme row's icon. It moves the adapter's selection to that row, redraws the
 * old and new rows, then tells the listener.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

class VideoThemeClickListener implements View.OnClickListener {
  final VideoThemesAdapter adapter;
  final VideoThemesAdapter.VideoThemeViewHolder holder;

  VideoThemeClickListener(VideoThemesAdapter adapter, VideoThemesAdapter.VideoThemeViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    int old = adapter.selectedIndex;
    // getAdapterPosition gives the row's position at tap time, not when it was bound.
    adapter.selectedIndex = holder.getAdapterPosition();
    // Both rows are notified so the outline moves. If the same row is tapped again, both calls
    // redraw the same row.
    adapter.notifyItemChanged(old);
    adapter.notifyItemChanged(adapter.selectedIndex);
    // The listener is called after the selection has changed. It may set selectedIndex back if it
    // turns the theme down.
    adapter.listener.onThemeSelected(holder.itemView, adapter.selectedIndex);
  }
}
