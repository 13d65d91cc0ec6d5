/*
 * Turns a click on a list row into a call to the adapter's item listener, passing the row's
 * current adapter position.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final TransitionPickerAdapter adapter;
    final TransitionPickerAdapter.TransitionPickerViewHolder holder;

    ItemClickListener(TransitionPickerAdapter adapter, TransitionPickerAdapter.TransitionPickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) comes back while a row is pending or being removed; passing it on would
        // make items.get(-1) throw.
        if (position != RecyclerView.NO_POSITION) {
            adapter.listener.onItemClick(holder.itemView, position);
        }
    }
}
