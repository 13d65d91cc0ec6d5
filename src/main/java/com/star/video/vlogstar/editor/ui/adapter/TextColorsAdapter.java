/*
 * Shows the provider's colours as plain 40 dp square views, one per swatch. Each view gets a click
 * listener that holds the adapter and its holder. The selected swatch is drawn at full scale and
 * the others at 75 %.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DisplayUtils;
import unnamed.OnPickListener;
import unnamed.TextColorsProvider;

/** A row of colour swatches; the picked one is drawn larger. */
public class TextColorsAdapter extends RecyclerView.Adapter<TextColorsAdapter.TextColorViewHolder> {

    static class TextColorViewHolder extends RecyclerView.ViewHolder {
        TextColorViewHolder(View view) {
            super(view);
        }
    }

    private final TextColorsProvider provider;
    final OnPickListener colorListener;
    /**
     * -1 means no swatch is selected.
     */
    private int selectedPosition = -1;

    public TextColorsAdapter(TextColorsProvider provider, OnPickListener colorListener) {
        this.provider = provider;
        this.colorListener = colorListener;
    }

    void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old and the new swatch are rebound, so the old one shrinks and the new one
        // grows.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        int size = DisplayUtils.dpToPx(40);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // Each margin is an eighth of the size, for example 5 dp around a 40 dp swatch.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        TextColorViewHolder holder = new TextColorViewHolder(view);
        view.setOnClickListener(new TextColorClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(TextColorViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(provider.getColor(position));
        // Scaling leaves the layout size unchanged, so a pick changes no spacing, only how large
        // the swatch is drawn.
        float scale = position == selectedPosition ? 1f : 0.75f;
        holder.itemView.setScaleX(scale);
        holder.itemView.setScaleY(scale);
    }

    @Override
    public int getItemCount() {
        return provider.getCount();
    }
}
