/*
 * Handles per-row toolbar actions from the settings adapter. A switch toggle writes the enabled
 * flag into the activity's shared toolbarItems list, and a drag-handle touch starts an
 * ItemTouchHelper drag.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import unnamed.ToolbarItem;

class ToolbarItemActions implements ToolbarCallback {
    final SettingsActivity activity;
    final ItemTouchHelper touchHelper;

    ToolbarItemActions(SettingsActivity activity, ItemTouchHelper touchHelper) {
        this.activity = activity;
        this.touchHelper = touchHelper;
    }

    @Override
    public void onItemToggled(View v, int position, boolean checked) {
        // The position indexes the same list the adapter reorders, so it stays in step after
        // moves.
        ToolbarItem item = activity.toolbarItems.get(position);
        item.setEnabled(checked);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
