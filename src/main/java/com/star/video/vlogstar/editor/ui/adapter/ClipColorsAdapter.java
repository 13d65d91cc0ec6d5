/*
 * Shows each palette colour as a square view built in code. The selected square is drawn at full
 * size and the others at 75%. A tap records the new selection and passes the colour value, not its
 * position, to the listener. The selection lives only in this adapter.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ColorPalette;
import unnamed.DisplayUtils;
import unnamed.ItemClickListener;

/** A row of letterbox colour swatches; a tap selects one and hands its colour to the listener. */
public class ClipColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ColorPalette palette;
    private final ItemClickListener listener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public ClipColorsAdapter(ColorPalette palette, ItemClickListener listener) {
        this.palette = palette;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both cells are redrawn so that only one of them is shown enlarged.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        int size = DisplayUtils.dpToPx(40);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margin is an eighth of the side, so a 40 dp square gets 5 dp on each edge.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A holder that is being removed has no position, and a tap on it does nothing.
            if (position != RecyclerView.NO_POSITION) {
                setSelectedPosition(position);
                listener.onItemClick(v, palette.getColor(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(palette.getColor(position));
        float scale = position == selectedPosition ? 1f : 0.75f;
        holder.itemView.setScaleX(scale);
        holder.itemView.setScaleY(scale);
    }

    @Override
    public int getItemCount() {
        return palette.getCount();
    }
}
