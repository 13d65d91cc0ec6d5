/*
 * On every scroll, works out which item counts as selected from how far the first visible item has
 * scrolled out. It updates the activity's selectedPosition and the clips adapter only when that
 * index changes.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.Logger;

class TimelineScrollListener extends RecyclerView.OnScrollListener {

    final EditVideoActivity activity;
    final LinearLayoutManager layoutManager;

    TimelineScrollListener(EditVideoActivity activity, LinearLayoutManager llm) {
        this.activity = activity;
        this.layoutManager = llm;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(firstVisiblePos);
        // Take an item 200 px wide: scrolling forward with its right edge at 90 gives 90 - 100 =
        // -10, so the next item is picked. Scrolling back picks it only while the right edge is
        // below 100, so exactly 100 moves on only when going forward.
        int position = firstVisiblePos;
        // move on to the next item once at least half of the first one is scrolled out
        if (dx >= 0 ? itemView.getRight() - itemView.getWidth() / 2 <= 0 : itemView.getWidth() / 2 - itemView.getRight() > 0) {
            position++;
        }
        // Comparing first avoids redrawing the whole adapter on every scrolled pixel.
        if (position != activity.selectedPosition) {
            activity.selectedPosition = position;
            activity.clipsAdapter.setSelectedPosition(activity.selectedPosition);
            activity.clipsAdapter.notifyDataSetChanged();
            Logger.log("====!!! firstVisiblePos=" + firstVisiblePos + " " + activity.selectedPosition);
        }
    }
}
