/*
 * Tracks one drag at a time in fromPosition and toPosition. A drag start sets both, each accepted
 * step moves toPosition, and clearView reports the pair once and then resets fromPosition to
 * NO_POSITION. A clearView without a drag start reports nothing.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag along the clip strip. Only real clips move; the adapter hears the drag start, each
 * step and, once the clip is let go somewhere else, where it went.
 */
class ClipTouchCallback extends ItemTouchHelper.Callback {
    private final VideoClipsAdapter adapter;
    private int fromPosition = RecyclerView.NO_POSITION;
    private int toPosition;

    ClipTouchCallback(VideoClipsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Cells at or past the clip count get no drag direction.
        boolean clip = holder.getAdapterPosition() < adapter.getClipCount();
        return makeMovementFlags(clip ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        if (to >= adapter.getClipCount()) {
            return false;
        }
        // The source position changes with every step, so the adapter gets each step's move while
        // toPosition keeps the latest target.
        adapter.onItemMove(source.getAdapterPosition(), to);
        toPosition = to;
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            fromPosition = toPosition = holder.getAdapterPosition();
            adapter.onItemSelected(fromPosition);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Example: a drag from 1 to 3 reports (1, 3); a clip dropped back at 1 reports nothing.
        if (fromPosition != RecyclerView.NO_POSITION && fromPosition != toPosition) {
            adapter.onItemMoveFinished(fromPosition, toPosition);
        }
        fromPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
