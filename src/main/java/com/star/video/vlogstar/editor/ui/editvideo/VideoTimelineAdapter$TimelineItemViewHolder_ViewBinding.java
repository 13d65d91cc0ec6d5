package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import unnamed.ViewFinder;

/**
 * Fills the holder's view fields from the item layout by id. The holder constructor runs this
 * through ButterKnife.bind.
 */
public class VideoTimelineAdapter$TimelineItemViewHolder_ViewBinding implements Unbinder {
  private VideoTimelineAdapter.TimelineItemViewHolder target;

  public VideoTimelineAdapter$TimelineItemViewHolder_ViewBinding(VideoTimelineAdapter.TimelineItemViewHolder target,
      View source) {
    this.target = target;

    target.image = ViewFinder.findViewAsType(source, R.id.ivVideoFrame, "field 'image'", ImageView.class);
    target.leftDivider = ViewFinder.findView(source, R.id.ivClipDividerLeft, "field 'leftDivider'");
    target.leftSpaceDivider = ViewFinder.findView(source, R.id.ivClipDividerLeftSpace, "field 'leftSpaceDivider'");
    target.rightDivider = ViewFinder.findView(source, R.id.ivClipDividerRight, "field 'rightDivider'");
    target.rightSpaceDivider = ViewFinder.findView(source, R.id.ivClipDividerRigthSpace, "field 'rightSpaceDivider'");
  }

  @Override
  public void unbind() {
    VideoTimelineAdapter.TimelineItemViewHolder target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails fast.
    this.target = null;

    // Drop the view references so the holder keeps no views after unbinding.
    target.image = null;
    target.leftDivider = null;
    target.leftSpaceDivider = null;
    target.rightDivider = null;
    target.rightSpaceDivider = null;
  }
}
