/*
 * Lays out one TextView per font name, built in code at a fixed 48 dp height, and styles each one
 * with the typeface at the same index from FontManager. A tap reports only the view and its
 * adapter position, so the caller maps it back to a font.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.FontManager;
import unnamed.OnPickListener;

/** A row of font names, each written in its own font. */
public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.FontViewHolder> {

    /**
     * Adds nothing: the item view is the TextView itself.
     */
    static class FontViewHolder extends RecyclerView.ViewHolder {
        FontViewHolder(TextView view) {
            super(view);
        }
    }

    private final List<String> fonts;
    private final OnPickListener listener;

    public FontsAdapter(List<String> fonts, OnPickListener listener) {
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(48)));
        view.setGravity(Gravity.CENTER);
        view.setPadding(DisplayUtils.dpToPx(12), 0, DisplayUtils.dpToPx(12), 0);
        FontViewHolder holder = new FontViewHolder(view);
        // The position is read at tap time, so it follows moves made after binding.
        view.setOnClickListener(v -> listener.onPick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(fonts.get(position));
        // The typeface is taken by index, so the list of names must be in the same order as the
        // manager's typefaces.
        view.setTypeface(FontManager.getInstance(view.getContext()).getTypeface(position));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
