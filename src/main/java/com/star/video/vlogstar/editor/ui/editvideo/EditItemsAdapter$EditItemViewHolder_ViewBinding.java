/*
 * Binds and clears the four views of an edit item row for ButterKnife. The constructor looks up
 * each view by id in source and stores it on the holder, and unbind nulls them again.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class EditItemsAdapter$EditItemViewHolder_ViewBinding implements Unbinder {
  private EditItemsAdapter$EditItemViewHolder target;

  public EditItemsAdapter$EditItemViewHolder_ViewBinding(EditItemsAdapter$EditItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when its id is absent, and the quoted text names the field in that
    // error.
    target.editItemLayout = Utils.findRequiredView(source, R.id.edit_item_layout, "field 'editItemLayout'");
    target.editItemImageView = Utils.findRequiredViewAsType(source, R.id.edit_item_image_view, "field 'editItemImageView'", ImageView.class);
    target.editItemTextView = Utils.findRequiredViewAsType(source, R.id.edit_item_text_view, "field 'editItemTextView'", TextView.class);
    target.editItemProLabelView = Utils.findRequiredView(source, R.id.edit_item_pro_label_view, "field 'editItemProLabelView'");
  }

  @Override
  public void unbind() {
    EditItemsAdapter$EditItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.editItemLayout = null;
    target.editItemImageView = null;
    target.editItemTextView = null;
    target.editItemProLabelView = null;
  }
}
