/*
 * ButterKnife binding for a row of the theme list. It uses the same view ids as the filter row but
 * has no strength text. unbind clears the holder's fields and must be called no more than once.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoThemesAdapter$VideoThemeViewHolder_ViewBinding implements Unbinder {
  private VideoThemesAdapter.VideoThemeViewHolder target;

  public VideoThemesAdapter$VideoThemeViewHolder_ViewBinding(
      VideoThemesAdapter.VideoThemeViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The field name is used only in
    // that error.
    target.itemIconImageView = Utils.findRequiredViewAsType(source, R.id.filter_item_icon_image_view, "field 'itemIconImageView'", ImageView.class);
    target.itemOutlineImageView = Utils.findRequiredViewAsType(source, R.id.filter_item_outline_image_view, "field 'itemOutlineImageView'", ImageView.class);
    target.itemNameTextView = Utils.findRequiredViewAsType(source, R.id.filter_item_title_text_view, "field 'itemNameTextView'", TextView.class);
    target.itemProLabelView = Utils.findRequiredView(source, R.id.filter_item_pro_label_view, "field 'itemProLabelView'");
  }

  @Override public void unbind() {
    VideoThemesAdapter.VideoThemeViewHolder target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIconImageView = null;
    target.itemOutlineImageView = null;
    target.itemNameTextView = null;
    target.itemProLabelView = null;
  }
}
