/*
 * Binds a timeline item holder's image and four divider views from an inflated item view, and
 * clears them all on unbind. The image lookup is optional, so a missing view leaves it null
 * instead of failing; the dividers use plain findViewById. Unbinding works once only: a second
 * call throws IllegalStateException because the target is already cleared.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoTimelineAdapter$TimelineItemViewHolder_ViewBinding implements Unbinder {
  private VideoTimelineAdapter.TimelineItemViewHolder target;

  public VideoTimelineAdapter$TimelineItemViewHolder_ViewBinding(VideoTimelineAdapter.TimelineItemViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findOptionalViewAsType(source, R.id.ivVideoFrame, "field 'image'", ImageView.class);
    target.leftDivider = source.findViewById(R.id.ivClipDividerLeft);
    target.leftSpaceDivider = source.findViewById(R.id.ivClipDividerLeftSpace);
    target.rightDivider = source.findViewById(R.id.ivClipDividerRight);
    target.rightSpaceDivider = source.findViewById(R.id.ivClipDividerRigthSpace);
  }

  @Override
  public void unbind() {
    VideoTimelineAdapter.TimelineItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.leftDivider = null;
    target.leftSpaceDivider = null;
    target.rightDivider = null;
    target.rightSpaceDivider = null;
  }
}
