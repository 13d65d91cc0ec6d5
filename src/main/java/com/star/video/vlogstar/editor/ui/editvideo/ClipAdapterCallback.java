package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.v7.widget.RecyclerView;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 片段适配器回调类 / Callback class for video clip adapter interactions
 * 
 * 处理视频片段适配器中的用户交互事件：
 * Handles user interaction events from the video clip adapter:
 * 
 * - 片段拖拽移动 / Drag and drop for clip reordering
 * - 片段选择和切换 / Clip selection and switching
 * - 开始拖拽操作 / Initiate drag operations
 */
class ClipAdapterCallback implements VideoClipsAdapter.ClipActionListener {

    // Activity引用 / Activity reference
    final EditVideoActivity activity;
    // 拖拽触摸助手 / Drag touch helper
    final ItemTouchHelper touchHelper;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity对象 / Activity object
     * @param helper 拖拽辅助对象 / Drag helper object
     */
    ClipAdapterCallback(EditVideoActivity ref, ItemTouchHelper helper) {
        this.activity = ref;
        this.touchHelper = helper;
    }

    /**
     * 开始拖拽片段 / Start dragging a clip
     * 
     * @param holder 要拖拽的片段视图持有者 / Clip view holder to drag
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /**
     * 片段选择回调 / Clip selection callback
     * 
     * @param pos 被选择的片段位置 / Position of the selected clip
     */
    @Override
    public void onClipSelected(int pos) {
        // 检查是否需要切换片段选择 / Check if clip selection switching is needed
        if (activity.presenter.getSelectedClip() == null ||
                activity.presenter.getSelectedClip().getOrder() != pos) {
            // selectClip is skipped when the selected clip's order already equals pos. With
            // nothing selected, any position is passed on.
            activity.selectClip(pos);
        }
    }

    /**
     * 片段移动回调 / Clip movement callback
     * 
     * @param fromPos 移动的起始位置 / Starting position of the move
     * @param toPos 移动的目标位置 / Target position of the move
     */
    @Override
    public void onClipMoved(int fromPos, int toPos) {
        // 目标位置在片段数量之内 / Target position is within the clip count
        if (toPos < activity.clipsAdapter.getClipCount()) {
            // toPos is checked against the clip count before it is used to select the moved clip.
            // reorder below still runs either way and receives only fromPos.
            activity.presenter.selectClip(toPos);
        }
        // 更新编辑器中的片段顺序 / Update clip order in editor
        activity.presenter.reorder(fromPos);
    }
}
