/*
 * Lists transition types as picker rows: onCreateViewHolder inflates each row and wires its
 * listeners once, and onBindViewHolder fills in the icon and title for each position. Taps reach
 * ItemClickListener from the row layout, or from its image through the touch listener, and it
 * calls the listener field with the position. The items list is also held by that listener, so
 * positions match.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.Transitions;

public class TransitionPickerAdapter extends RecyclerView.Adapter<TransitionPickerAdapter.TransitionPickerViewHolder> {

    private List<Transitions.Type> items;
    /**
     * Package-private so ItemClickListener can call it.
     */
    OnItemClickListener listener;

    TransitionPickerAdapter(List<Transitions.Type> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TransitionPickerViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TransitionPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transition_picker_item, parent, false);
        return createHolder(itemView);
    }

    static class TransitionPickerViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        ImageView itemImageView;
        TextView itemTextView;

        TransitionPickerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(Transitions.Type model) {
            itemImageView.setImageResource(model.getIconResId());
            itemTextView.setText(model.getTitle());
        }
    }

    private TransitionPickerViewHolder createHolder(View itemView) {
        // Listeners are attached here, once per holder, so a recycled holder keeps them when
        // rebound.
        TransitionPickerViewHolder holder = new TransitionPickerViewHolder(itemView);
        holder.itemLayout.setOnClickListener(new ItemClickListener(this, holder));
        holder.itemImageView.setOnTouchListener(new ItemTouchListener(this, holder));
        return holder;
    }
}
