/*
 * Binds the clip item's child views to the view holder's fields by resource id, and clears them
 * again on unbind. The constructor fills every field from the item view, and unbind nulls the same
 * fields plus its own target. A second unbind call throws.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoClipsAdapter$VideoClipViewHolder_ViewBinding implements Unbinder {
    private VideoClipsAdapter.VideoClipViewHolder target;

    public VideoClipsAdapter$VideoClipViewHolder_ViewBinding(VideoClipsAdapter.VideoClipViewHolder videoClipViewHolder, View view) {
        target = videoClipViewHolder;
        // The quoted description names the field in the error Utils reports when the id is absent;
        // the AsType variant also casts the found view to ImageView.
        videoClipViewHolder.clipFrameImageView = Utils.findRequiredViewAsType(view, R.id.edit_clip_item_image_view, "field 'clipFrameImageView'", ImageView.class);
        // Fields typed as plain View are looked up without a cast.
        videoClipViewHolder.transitionLayout = Utils.findRequiredView(view, R.id.edit_clip_item_transition_layout, "field 'transitionLayout'");
        videoClipViewHolder.transitionImageView = Utils.findRequiredViewAsType(view, R.id.edit_clip_item_transition_frame_image_view, "field 'transitionImageView'", ImageView.class);
        videoClipViewHolder.transitionOutlineView = Utils.findRequiredView(view, R.id.edit_clip_item_transition_outline_view, "field 'transitionOutlineView'");
        videoClipViewHolder.clipBorderView = Utils.findRequiredView(view, R.id.edit_clip_item_rounded_border_image_view, "field 'clipBorderView'");
        videoClipViewHolder.picBadgeView = Utils.findRequiredView(view, R.id.edit_clip_item_pic_badge_image_view, "field 'picBadgeView'");
        videoClipViewHolder.actionIconImageView = Utils.findRequiredViewAsType(view, R.id.edit_clip_item_action_icon_image_view, "field 'actionIconImageView'", ImageView.class);
        videoClipViewHolder.clipOutlineView = Utils.findRequiredView(view, R.id.edit_clip_item_outline_view, "field 'clipOutlineView'");
    }

    @Override
    public void unbind() {
        VideoClipsAdapter.VideoClipViewHolder videoClipViewHolder = target;
        if (videoClipViewHolder != null) {
            // target is cleared before the fields, so any later unbind finds it null and reaches
            // the throw below.
            target = null;
            videoClipViewHolder.clipFrameImageView = null;
            videoClipViewHolder.transitionLayout = null;
            videoClipViewHolder.transitionImageView = null;
            videoClipViewHolder.transitionOutlineView = null;
            videoClipViewHolder.clipBorderView = null;
            videoClipViewHolder.picBadgeView = null;
            videoClipViewHolder.actionIconImageView = null;
            videoClipViewHolder.clipOutlineView = null;
            return;
        }
        // Reached only when unbind runs after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
