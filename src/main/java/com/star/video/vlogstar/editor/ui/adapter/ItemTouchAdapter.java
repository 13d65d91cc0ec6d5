/*
 * Callbacks for a list whose items the user drags into a new order.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose items the user drags into a new order; the touch callback reports each step.
 * Adapters override the steps they care about.
 */
public interface ItemTouchAdapter {
    /**
     * The only step an implementer must provide; all the others default to doing nothing.
     */
    void onItemMove(int fromPosition, int toPosition);

    default void onItemDismiss(int position) {
    }

    default void onItemChanged(int fromPosition, int toPosition) {
    }

    default void onDragStateChanged(RecyclerView.ViewHolder holder) {
    }

    default void requestDrag(RecyclerView.ViewHolder holder) {
    }

    /** A drag starts on this item. */
    default void onItemSelected(int position) {
    }

    /** The drag that started at fromPosition ended at toPosition. */
    default void onItemMoveFinished(int fromPosition, int toPosition) {
    }
}
