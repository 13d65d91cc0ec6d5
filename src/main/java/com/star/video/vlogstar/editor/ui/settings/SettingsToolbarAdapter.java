/*
 * Shows the editable toolbar items in a RecyclerView, one row per item with a title, an enabled
 * switch and a drag handle, and reorders items when ItemTouchHelper reports a move. The list
 * passed to setItems is kept by reference, so moves rearrange the caller's list directly. Switch
 * and drag events go to the ToolbarCallback set through setItemListener. setItems must run before
 * the view asks for a count, because items starts null.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.adapter.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

import unnamed.ToolbarItem;

public class SettingsToolbarAdapter extends RecyclerView.Adapter<SettingsToolbarAdapter.SettingsToolbarViewHolder> implements ItemTouchAdapter {

    ToolbarCallback itemListener;

    private List<ToolbarItem> items;

    public static class SettingsToolbarViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;

        CompoundButton switchButton;

        View dragHandleView;

        public SettingsToolbarViewHolder(View itemView) {
            super(itemView);
            // Binding here fills the three view fields before createViewHolder attaches listeners
            // to them.
            ButterKnife.bind(this, itemView);
        }

        public void bind(ToolbarItem item) {
            titleTextView.setText(item.getFeature().getTitle());
            switchButton.setChecked(item.isEnabled());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SettingsToolbarViewHolder holder, int position) {
        final ToolbarItem item = items.get(position);

        holder.bind(item);
    }

    @Override
    public SettingsToolbarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_settings_toolbar_item, parent, false);

        return createViewHolder(view);
    }

    public void setItems(List<ToolbarItem> items) {
        this.items = items;
    }

    public void setItemListener(ToolbarCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Listeners are attached once per holder here rather than on every bind, and each one receives
     * both the adapter and the holder.
     */
    private SettingsToolbarViewHolder createViewHolder(View view) {
        SettingsToolbarViewHolder itemViewHolder = new SettingsToolbarViewHolder(view);

        itemViewHolder.switchButton.setOnCheckedChangeListener(new ToolbarCheckedListener(this, itemViewHolder));

        itemViewHolder.dragHandleView.setOnTouchListener(new ToolbarTouchListener(this, itemViewHolder));

        return itemViewHolder;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A position at or past the end leaves both the list and the view untouched.
        if (fromPosition >= items.size() ||
            toPosition >= items.size()) return;

        // Adjacent swaps shift the item one step at a time. Moving 0 to 2 in [A, B, C] swaps 0
        // with 1 and then 1 with 2, giving [B, C, A], which matches the single notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemChanged(int fromPosition, int toPosition) {

    }

    @Override
    public void onDragStateChanged(RecyclerView.ViewHolder holder) {

    }

}
