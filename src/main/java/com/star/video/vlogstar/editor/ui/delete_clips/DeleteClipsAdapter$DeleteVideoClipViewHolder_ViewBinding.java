/*
 * Finds the clip row's image, transition, border, badge and overlay views in an inflated row and
 * stores them on the view holder, and unbind clears them again. The holder's constructor creates
 * this binding through ButterKnife.bind. Each findRequired call throws with the quoted field name
 * if the row layout has no view with that id, so a missing view surfaces when the holder is
 * created rather than on first use.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class DeleteClipsAdapter$DeleteVideoClipViewHolder_ViewBinding implements Unbinder {
    private DeleteClipsAdapter.DeleteVideoClipViewHolder target;

    public DeleteClipsAdapter$DeleteVideoClipViewHolder_ViewBinding(DeleteClipsAdapter.DeleteVideoClipViewHolder target, View source) {
        this.target = target;

        // The ImageView variants also check the found view's type, so changing a layout element to
        // a different class fails here.
        target.clipFrameImageView = Utils.findRequiredViewAsType(source, R.id.delete_clip_item_image_view, "field 'clipFrameImageView'", ImageView.class);
        target.transitionLayout = Utils.findRequiredView(source, R.id.delete_clip_item_transition_layout, "field 'transitionLayout'");
        target.transitionImageView = Utils.findRequiredViewAsType(source, R.id.delete_clip_item_transition_frame_image_view, "field 'transitionImageView'", ImageView.class);
        target.clipBorderView = Utils.findRequiredView(source, R.id.delete_clip_item_rounded_border_image_view, "field 'clipBorderView'");
        target.picBadgeView = Utils.findRequiredView(source, R.id.delete_clip_item_pic_badge_image_view, "field 'picBadgeView'");
        target.selectedClipOverlayView = Utils.findRequiredView(source, R.id.delete_clip_item_selected_clip_overlay, "field 'selectedClipOverlayView'");
        target.selectedTransitionOverlayView = Utils.findRequiredView(source, R.id.delete_clip_item_selected_transition_overlay, "field 'selectedTransitionOverlayView'");
    }

    @Override
    public void unbind() {
        DeleteClipsAdapter.DeleteVideoClipViewHolder holder = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // clearing the fields again.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row's views.
        holder.clipFrameImageView = null;
        holder.transitionLayout = null;
        holder.transitionImageView = null;
        holder.clipBorderView = null;
        holder.picBadgeView = null;
        holder.selectedClipOverlayView = null;
        holder.selectedTransitionOverlayView = null;
    }
}
