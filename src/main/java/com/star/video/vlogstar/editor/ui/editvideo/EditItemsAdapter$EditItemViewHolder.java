/*
 * Holds the views of one edit-tool item row: a layout, an image, a text label and a pro label, all
 * set by its ButterKnife binding.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EditItemsAdapter$EditItemViewHolder extends RecyclerView.ViewHolder {
    View editItemLayout;

    ImageView editItemImageView;

    TextView editItemTextView;

    View editItemProLabelView;

    protected EditItemsAdapter$EditItemViewHolder() {
        super(null);
    }
}
