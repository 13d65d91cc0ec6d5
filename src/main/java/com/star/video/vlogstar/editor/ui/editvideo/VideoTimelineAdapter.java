/*
 * RecyclerView adapter that draws the editing timeline as a strip of frame thumbnails. setFrames
 * fixes the item count, and the two margin setters supply padding for the strip's ends, so all
 * three should be set before the list is laid out. Each bound item shows dividers where a clip
 * starts or ends. It then shows a solid colour for a transition frame, or otherwise the frame's
 * picture or a cached bitmap, rotated by the clip's angle.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.FrameBitmapCache;
import unnamed.Logger;
import unnamed.TransitionColors;

public class VideoTimelineAdapter extends RecyclerView.Adapter<VideoTimelineAdapter.TimelineItemViewHolder> {

    private List<VideoFrame> frames;
    /**
     * Cached from the list's size only when setFrames runs, so later changes to the list are not
     * counted until setFrames is called again.
     */
    private int itemCount;
    private int leftMargin;
    private int rightMargin;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setLeftMargin(int margin) {
        this.leftMargin = margin;
    }

    public void setRightMargin(int margin) {
        this.rightMargin = margin;
    }

    @Override
    public void onBindViewHolder(final TimelineItemViewHolder holder, final int position) {
        // The image is cleared first so a recycled holder never shows the previous item's bitmap.
        // A position past the list (possible if the list shrank after setFrames) leaves the item
        // blank, and any binding exception is logged instead of breaking the list.
        holder.image.setImageBitmap(null);
        if (position < frames.size()) {
            try {
                bindFrame(holder, frames.get(position), position);
            } catch (Exception e)  {
                Logger.error(e);
            }
        }
    }

    @Override
    public TimelineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(VlogStarApp.getContext()).inflate(R.layout.adapter_timeline_item, parent, false);
        final TimelineItemViewHolder viewHolder = new TimelineItemViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    public void setFrames(List<VideoFrame> frames) {
        this.frames = frames;
        this.itemCount = frames != null ? frames.size() : 0;
    }

    private void bindFrame(TimelineItemViewHolder holder, VideoFrame frame, int position) {
        if (frame.isKeyFrame()) {
            holder.leftDivider.setVisibility(View.VISIBLE);

            // The spacing gap before a clip start is hidden for the very first item, so the strip
            // starts flush with its margin.
            holder.leftSpaceDivider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.leftDivider.setVisibility(View.INVISIBLE);
        }
        if (frame.isLastInClip()) {
            holder.rightDivider.setVisibility(View.VISIBLE);
            // In the same way, the last item has no trailing gap; with 5 frames, only position 4
            // hides it.
            holder.rightSpaceDivider.setVisibility(position < frames.size() - 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.rightDivider.setVisibility(View.INVISIBLE);
        }
        // Clip bounds and rotation are reset because a recycled view may still carry the crop and
        // angle of a rotated bitmap.
        holder.image.setClipBounds(null);
        holder.image.setRotation(0);

        if (frame.isTransition()) {
            holder.image.setImageResource(android.R.color.transparent);
            holder.image.setBackgroundColor(TransitionColors.getColor(frame.getVideoClip()));

        } else if (frame.getPicture() != null) {
            showRotatedBitmap(holder.image, frame.getPicture(), frame.getVideoClip().getRotateAngle());

        } else {
            final Bitmap frameBitmap = FrameBitmapCache.getInstance().get(frame.getFile());
            if (frameBitmap != null) {
                showRotatedBitmap(holder.image, frameBitmap,
                        frame.getVideoClip().getRotateAngle());
            } else {
                holder.image.setImageBitmap(null);
            }
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();

        // Only the outermost items take the end margins. A single item gets both. With 3 items,
        // position 0 gets leftMargin, position 2 gets rightMargin and position 1 gets none.
        if (getItemCount() == 1) {
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
        } else if (position == 0)  {
            params.leftMargin = leftMargin;
            params.rightMargin = 0;
        } else if (position == getItemCount() - 1)  {
            params.leftMargin = 0;
            params.rightMargin = rightMargin;
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        holder.image.setLayoutParams(params);
        // The dividers take the same margins as the image so they line up with its visible edges.
        final FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) holder.leftDivider.getLayoutParams();
        dividerParams.leftMargin = params.leftMargin;
        final FrameLayout.LayoutParams rightDividerParams = (FrameLayout.LayoutParams) holder.rightDivider.getLayoutParams();
        rightDividerParams.rightMargin = params.rightMargin;
    }

    private void showRotatedBitmap(ImageView imageView, Bitmap bitmap, int angle) {
        imageView.setImageBitmap(bitmap);
        imageView.setRotation(angle);
        // Only quarter turns need cropping. For example, a 100x160 view rotated 90 gives an offset
        // of (160-100)/2 = 30 and clips to rows 30..130, a band 100 pixels tall.
        if (imageView.getRotation() == 90 || imageView.getRotation() == 270) {
            int w = imageView.getLayoutParams().width;
            int h = imageView.getLayoutParams().height;
            // crop the rotated bitmap to the view's width
            int offset = (h - w) / 2;
            final Rect clipRect = new Rect(0, offset, w, h - offset);
            imageView.setClipBounds(clipRect);
        }
    }

    static class TimelineItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        View leftDivider;
        View leftSpaceDivider;

        View rightDivider;
        View rightSpaceDivider;

        TimelineItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
