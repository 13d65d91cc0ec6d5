package com.star.video.vlogstar.editor.ui.editvideo;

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
import com.star.video.vlogstar.editor.ui.adapter.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

import unnamed.ClipSelectionListener;
import unnamed.TransitionIcons;

/**
 * 视频片段适配器类 / Video clip adapter class for RecyclerView
 * 
 * 负责将视频片段数据绑定到RecyclerView显示，并处理：
 * Responsible for binding video clip data to RecyclerView display and handling:
 * 
 * - 片段数据显示 / Clip data display
 * - 片段拖拽重排 / Drag and drop reordering
 * - 片段选择状态 / Clip selection states
 * - 操作图标显示 / Action icon display
 */
public class VideoClipsAdapter extends RecyclerView.Adapter<VideoClipsAdapter.VideoClipViewHolder> implements ItemTouchAdapter {

    private List<VideoClip> clips;
    /**
     * NO_POSITION (-1) means nothing is selected. setSelectedPosition treats any negative value
     * the same way.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int selectionState; // 0=无选中，1=新选中，2=再次点击 / 0=none, 1=newly selected, 2=clicked again
    private ClipActionListener listener;
    private ClipSelectionListener selectionListener;
    /**
     * Kept apart from clips.size() and updated only in bindClips.
     */
    private int clipCount; // 当前片段数量 / Current number of clips

    @Override
    public int getItemCount() {
        // 至少5项，否则为片段数加1 / At least 5 items, otherwise clip count plus one
        if (clipCount < 5) {
            // At least five slots always exist. With 2 clips, positions 2–4 are empty
            // placeholders; 5 clips give 6 items, one empty slot after the last clip.
            return 5;
        } else {
            return clipCount + 1;
        }
    }

    public int getClipCount() {
        return clipCount;
    }

    @Deprecated
    public List<VideoClip> getClips() {
        return clips;
    }

    @Override
    public void onBindViewHolder(VideoClipViewHolder holder, int pos) {
        // 绑定视图持有者 / Bind the view holder
        VideoClip clip = (clips == null || pos >= clipCount) ? null : clips.get(pos);
        // With no list bound, or at a position at or past clipCount, a null clip is bound and
        // shows the placeholder. clipCount, not clips.size(), decides this.
        holder.bind(clip, selectedPosition == pos, selectionState);
    }

    public void setSelectedPosition(int pos) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = pos;
        // A negative position clears the state to 0. Any other position set here counts as a new
        // selection (1), never a repeat.
        selectionState = pos > -1 ? 1 : 0;

        // 更新选中状态 / Update selection state
        notifyItemChanged(oldSelectedPosition);
        // The old position was passed above even when it is NO_POSITION. The new one is passed
        // only when it is non-negative.
        if (pos > -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public VideoClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_clip, parent, false);
        return createViewHolder(view);
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder holder) {
        // 开始拖拽操作 / Initiate drag operation
        if (listener != null) {
            listener.onStartDrag(holder);
        }
    }

    @Override
    public void onItemMove(int fromPos, int toPos) {
        // 处理项目移动 / Handle item movement
        if (fromPos >= clipCount || toPos >= clipCount) {
            // Moves touching the trailing empty slots are dropped, so clips are reordered only
            // among real clip positions.
            return;
        }

        // Adjacent swaps shift every clip in between by one. Moving 1 to 3 turns A,B,C,D into
        // A,C,D,B; it does not just exchange two items.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(clips, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(clips, i, i - 1);
            }
        }
        // The list is already reordered before notifyItemMoved is called.
        notifyItemMoved(fromPos, toPos);
    }

    @Override
    public void onItemSelected(int pos) {
        // 处理项目选择 / Handle item selection
        if (listener != null && pos != RecyclerView.NO_POSITION && pos < clipCount) {
            // Only real clip positions reach the listener. Clicks on empty slots and NO_POSITION
            // are ignored.
            listener.onClipSelected(pos);
        }
    }

    @Override
    public void onItemMoveFinished(int fromPos, int toPos) {
        // 处理移动完成 / Handle move completion
        if (listener != null) {
            // Forwarded whether or not onItemMove actually reordered anything.
            listener.onClipMoved(fromPos, toPos);
        }
    }

    public void setSelectionListener(ClipSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setListener(ClipActionListener listener) {
        this.listener = listener;
    }

    public void bindClips(List<VideoClip> clips, int selectedPos) {
        // The caller's list is kept by reference, so onItemMove's swaps reorder that same list. A
        // null list throws at size().
        this.clips = clips;
        // clipCount is a snapshot of the size. If the list later changes length, bindClips must be
        // called again; selectionState is left as it was.
        this.clipCount = this.clips.size();
        this.selectedPosition = selectedPos;
    }

    private VideoClipViewHolder createViewHolder(View view) {
        final VideoClipViewHolder holder = new VideoClipViewHolder(view);

        View.OnClickListener listener = v -> {
            int oldPos = selectedPosition;
            selectedPosition = holder.getAdapterPosition();

            // A second click on the same slot gives 2, any other click gives 1. Unlike
            // onItemSelected, empty slots past clipCount can be selected here.
            if (oldPos == selectedPosition) {
                selectionState = 2; // 重复点击状态 / Repeat click state
            } else {
                selectionState = 1;
            }

            // 更新选择状态和相关回调 / Update selection state and related callbacks
            notifyItemChanged(oldPos);
            notifyItemChanged(selectedPosition);
            // There is no null check, so setSelectionListener must be called before the first
            // click.
            selectionListener.onSelectionChanged(selectedPosition, selectionState);
        };

        // Both views share one listener, so tapping either one selects the item.
        holder.clipFrameImageView.setOnClickListener(listener);
        holder.transitionLayout.setOnClickListener(listener);
        return holder;
    }

    /**
     * 片段操作监听器接口 / Interface for clip action events
     * 
     * 处理片段的用户操作事件：
     * Handles user action events for clips:
     * 
     * - 拖拽开始事件 / Drag start events
     * - 片段选择事件 / Clip selection events  
     * - 片段移动事件 / Clip movement events
     */
    public interface ClipActionListener {
        /**
         * 开始拖拽回调 / Callback for drag start
         * 
         * @param holder 要拖拽的片段视图持有者 / Clip view holder to drag
         */
        void onStartDrag(RecyclerView.ViewHolder holder);

        /**
         * 片段选择回调 / Callback for clip selection
         * 
         * @param pos 被选择的片段位置 / Position of the selected clip
         */
        void onClipSelected(int pos);

        /**
         * 片段移动回调 / Callback for clip movement
         * 
         * @param fromPos 原始位置 / Original position
         * @param toPos 目标位置 / Target position
         */
        void onClipMoved(int fromPos, int toPos);
    }

    /**
     * 视频片段视图持有者类 / Video clip ViewHolder class
     * 
     * 管理单个片段项目的UI组件：
     * Manages UI components for individual clip items:
     * 
     * - 显示片段缩略图 / Display clip thumbnail
     * - 管理选择状态显示 / Manage selection state display
     * - 显示操作图标 / Show action icons
     * - 处理转场显示 / Handle transition display
     * 
     * 使用ButterKnife进行视图绑定 / Uses ButterKnife for view binding
     */
    static class VideoClipViewHolder extends RecyclerView.ViewHolder {

        ImageView clipFrameImageView; // 片段帧图像视图 / Clip frame image view

        View transitionLayout; // 转场布局 / Transition layout

        ImageView transitionImageView; // 转场图像视图 / Transition image view

        View transitionOutlineView; // 转场轮廓视图 / Transition outline view

        View clipBorderView; // 片段边框视图 / Clip border view

        View picBadgeView; // 图片标签视图 / Picture badge view

        ImageView actionIconImageView; // 操作图标视图 / Action icon view

        View clipOutlineView; // 片段轮廓视图 / Clip outline view

        VideoClipViewHolder(View view) {
            super(view);
            // ButterKnife fills the fields through
            // VideoClipsAdapter$VideoClipViewHolder_ViewBinding, so field names and view IDs must
            // match that class.
            ButterKnife.bind(this, view);
        }

        /**
         * 绑定片段数据到视图 / Bind clip data to view
         * 
         * @param clip 要显示的片段数据 / Clip data to display
         * @param selected 是否被选中 / Whether selected
         * @param selectionState 选择状态 / Selection state
         */
        public void bind(VideoClip clip, boolean selected, int selectionState) {
            // 重置视图状态 / Reset view state
            clipFrameImageView.setVisibility(View.VISIBLE);
            // Holders are recycled, so every view is reset first. Otherwise a previous clip's
            // selection, icon or transition state would show on this one.
            clipFrameImageView.setAlpha(.6f);
            // A load still pending for the clip this holder showed before is cancelled.
            Glide.with(clipFrameImageView.getContext()).clear(clipFrameImageView);
            clipFrameImageView.setImageBitmap(null);
            clipFrameImageView.setBackgroundResource(R.color.background_dark_grey);
            transitionLayout.setVisibility(View.INVISIBLE);
            clipBorderView.setVisibility(View.VISIBLE);
            clipOutlineView.setVisibility(View.INVISIBLE);
            actionIconImageView.setVisibility(View.INVISIBLE);
            // Set before the null return, so empty slots hide the badge as well.
            picBadgeView.setVisibility(clip != null && clip.isPhoto() ? View.VISIBLE : View.INVISIBLE);

            if (clip == null) {
                // Empty slots keep only the reset state: a dimmed dark-grey frame with its border.
                return;
            }

            // 处理选中状态 / Handle selected state
            if (selected) {
                clipFrameImageView.setAlpha(1f);
                clipOutlineView.setVisibility(clip.isTransition() ? View.INVISIBLE : View.VISIBLE);

                // No action icon for type 2, or when selectionState is 0, such as a selection set
                // through bindClips before any click.
                if (clip.getType() == 2 || selectionState <= 0) {
                    actionIconImageView.setVisibility(View.INVISIBLE);
                } else {
                    actionIconImageView.setVisibility(View.VISIBLE);
                    actionIconImageView.setImageResource(clip.isPhoto() ? R.drawable.edit_video_clip_duration : R.drawable.edit_video_clip_volume);
                }
            }

            // 处理转场片段显示 / Handle transition clip display
            if (clip.isTransition()) {
                // This runs after the selection block and overrides it. Hiding the frame, outline,
                // icon and border with GONE means the clip outline never shows for transitions.
                transitionLayout.setVisibility(View.VISIBLE);
                transitionOutlineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                // A selected transition with a state above 0 shows the duration icon instead of
                // its own transition icon.
                transitionImageView.setImageResource(selected && selectionState > 0 ? R.drawable.edit_video_transition_duration : TransitionIcons.resourceFor(clip));
                transitionImageView.setAlpha(selected ? 1f : .6f);
                clipFrameImageView.setVisibility(View.GONE);
                clipOutlineView.setVisibility(View.GONE);
                actionIconImageView.setVisibility(View.GONE);
                clipBorderView.setVisibility(View.GONE);
            } else {
                // 显示片段帧图像 / Show clip frame image
                VideoFrame frame = clip.getKeyFrame();
                if (frame != null) {
                    clipFrameImageView.setBackgroundColor(Color.BLACK);
                    clipFrameImageView.setRotation(clip.getRotateAngle());
                    // The load is asynchronous and decodes as RGB_565. Until it finishes, the
                    // recycled holder shows the black background with the bitmap cleared during
                    // the reset.
                    Glide.with(clipFrameImageView.getContext())
                            .load(frame.getFile())
                            .format(DecodeFormat.PREFER_RGB_565)
                            .centerCrop()
                            .into(clipFrameImageView);
                }
            }
        }
    }
}
