/*
 * Supplies the delete screen's horizontal list with selectable clips, drawing each item either as
 * a transition icon or as a key-frame thumbnail with a selection overlay. The fragment hands over
 * a list through setClips, which also caches its size as the item count. Taps on a row's image or
 * transition area go to one shared ClipItemClickListener, which flips the item's selection and
 * asks for just that row to be rebound, so bind runs again with the new state.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectableClip;
import unnamed.TransitionIcons;

public class DeleteClipsAdapter extends RecyclerView.Adapter<DeleteClipsAdapter.DeleteVideoClipViewHolder> {
    List<SelectableClip> clips = new ArrayList<>();
    /**
     * Set only in setClips, so changes to the list after that call do not change getItemCount
     * until setClips is called again.
     */
    private int clipCount;

    @Override
    public int getItemCount() {
        return clipCount;
    }

    @Override
    public DeleteClipsAdapter.DeleteVideoClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return createHolder(inflater.inflate(R.layout.adapter_delete_clip, parent, false));
    }

    @Override
    public void onBindViewHolder(DeleteVideoClipViewHolder holder, int position) {
        // Guards against a null list or a position past the cached count; bind does nothing when
        // given null.
        boolean haveItem = clips != null && position < clipCount;
        holder.bind(haveItem ? clips.get(position) : null);
    }

    public void setClips(List<SelectableClip> clips) {
        this.clips = clips;
        this.clipCount = this.clips.size();
    }

    private DeleteVideoClipViewHolder createHolder(View view) {
        DeleteVideoClipViewHolder holder = new DeleteVideoClipViewHolder(view);
        // One listener serves both the frame image and the transition area, so tapping either
        // toggles the same item.
        ClipItemClickListener listener = new ClipItemClickListener(this, holder);
        holder.clipFrameImageView.setOnClickListener(listener);
        holder.transitionLayout.setOnClickListener(listener);
        return holder;
    }

    static class DeleteVideoClipViewHolder extends RecyclerView.ViewHolder {

        ImageView clipFrameImageView;
        View transitionLayout;
        ImageView transitionImageView;
        View clipBorderView;

        View picBadgeView;

        View selectedClipOverlayView;
        View selectedTransitionOverlayView;

        DeleteVideoClipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rows are recycled, so each branch sets the visibility of every view it depends on: the
         * transition branch removes the clip views with GONE, while the clip branch hides the
         * transition views with INVISIBLE, which still keeps their layout space.
         */
        public void bind(SelectableClip item) {
            if (item == null) return;

            VideoClip clip = item.getClip();
            if (clip == null) return;

            picBadgeView.setVisibility(clip.isPhoto() ? View.VISIBLE : View.INVISIBLE);

            // A selected transition shows the fixed duration icon; an unselected one shows the
            // icon TransitionIcons picks for that clip.
            if (item.getClip().isTransition()) {
                // show transition item
                clipFrameImageView.setVisibility(View.GONE);
                clipBorderView.setVisibility(View.GONE);
                selectedClipOverlayView.setVisibility(View.GONE);
                selectedTransitionOverlayView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                transitionLayout.setVisibility(View.VISIBLE);
                if (item.isSelected()) {
                    transitionImageView.setImageResource(R.drawable.edit_video_transition_duration);
                } else {
                    transitionImageView.setImageResource(TransitionIcons.resourceFor(clip));
                }

                return;
            }

            // show video clip item
            transitionLayout.setVisibility(View.INVISIBLE);
            selectedTransitionOverlayView.setVisibility(View.INVISIBLE);
            selectedClipOverlayView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            clipBorderView.setVisibility(View.VISIBLE);
            clipFrameImageView.setVisibility(View.VISIBLE);
            // Dropping the old bitmap and setting the grey background keeps a recycled row from
            // showing another clip's frame; a clip without a key frame keeps this grey
            // placeholder.
            clipFrameImageView.setImageBitmap(null);
            clipFrameImageView.setBackgroundResource(R.color.background_dark_grey);

            VideoFrame frame = clip.getKeyFrame();
            if (frame != null) {
                // With a key frame the background turns black and the view takes the clip's
                // rotation; RGB_565 decoding uses two bytes per pixel instead of four, with no
                // alpha channel.
                clipFrameImageView.setBackgroundColor(Color.BLACK);
                clipFrameImageView.setRotation(clip.getRotateAngle());
                Glide.with(clipFrameImageView.getContext())
                        .load(frame.getFile())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .into(clipFrameImageView);
            }
        }
    }

}
