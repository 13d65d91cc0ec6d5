/*
 * Flips the selected state of the tapped clip in the delete list and redraws only that row.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.view.View;

import unnamed.SelectableClip;

class ClipItemClickListener implements View.OnClickListener {
    final DeleteClipsAdapter adapter;
    final DeleteClipsAdapter.DeleteVideoClipViewHolder holder;

    ClipItemClickListener(DeleteClipsAdapter adapter, DeleteClipsAdapter.DeleteVideoClipViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time because the holder is reused for different rows as the
        // list scrolls.
        int pos = holder.getAdapterPosition();
        SelectableClip item = adapter.clips.get(pos);

        item.setSelected(!item.isSelected());
        adapter.notifyItemChanged(pos);
    }
}
