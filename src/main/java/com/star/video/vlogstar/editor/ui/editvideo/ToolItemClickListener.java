/*
 * Click handler for one cell of a grid row. It turns the row holder's current adapter position and
 * the cell's column into a flat item index, then passes the row view and that index to the
 * adapter's item listener.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

class ToolItemClickListener implements View.OnClickListener {
    final ToolItemAdapter adapter;
    final ToolItemAdapter.ToolItemHolder holder;
    final int position;

    ToolItemClickListener(ToolItemAdapter adapter, ToolItemAdapter.ToolItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each row holds columns items. For example, row 2 with 4 columns and position 1 gives
        // item 9. Any index outside the item list is ignored.
        final int truePosition = holder.getAdapterPosition() * adapter.columns + position;
        if (truePosition >= 0 && truePosition < adapter.items.size()) {
            adapter.itemClickListener.onItemClick(holder.itemView, truePosition);
        }
    }
}
