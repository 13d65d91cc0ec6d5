/*
 * ButterKnife binding for a row of the filter list. The constructor finds the icon, outline, name,
 * strength and pro-label views in the row and stores them in the holder's fields. unbind clears
 * those fields again. It must be called no more than once.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoFiltersAdapter$VideoFilterViewHolder_ViewBinding implements Unbinder {
  private VideoFiltersAdapter.VideoFilterViewHolder target;

  public VideoFiltersAdapter$VideoFilterViewHolder_ViewBinding(
      VideoFiltersAdapter.VideoFilterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used only in that error message.
    target.itemIconImageView = Utils.findRequiredViewAsType(source, R.id.filter_item_icon_image_view, "field 'itemIconImageView'", ImageView.class);
    target.itemOutlineImageView = Utils.findRequiredViewAsType(source, R.id.filter_item_outline_image_view, "field 'itemOutlineImageView'", ImageView.class);
    target.itemNameTextView = Utils.findRequiredViewAsType(source, R.id.filter_item_title_text_view, "field 'itemNameTextView'", TextView.class);
    target.itemStrengthTextView = Utils.findRequiredViewAsType(source, R.id.filter_item_strength_text_view, "field 'itemStrengthTextView'", TextView.class);
    // The pro label is only shown or hidden, so it is kept as a plain View with no cast.
    target.itemProLabelView = Utils.findRequiredView(source, R.id.filter_item_pro_label_view, "field 'itemProLabelView'");
  }

  @Override public void unbind() {
    VideoFiltersAdapter.VideoFilterViewHolder target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    target.itemIconImageView = null;
    target.itemOutlineImageView = null;
    target.itemNameTextView = null;
    target.itemStrengthTextView = null;
    target.itemProLabelView = null;
  }
}
