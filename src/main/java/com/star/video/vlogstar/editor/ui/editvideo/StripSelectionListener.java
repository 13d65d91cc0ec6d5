package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.ClipSelectionListener;

/**
 * 片段选择监听器
 * Clip Selection Listener
 * 
 * 片段适配器中点击片段时把位置和选择状态交给Activity
 * Passes position and selection state to the activity when a clip is clicked in the clip adapter
 */
class StripSelectionListener implements ClipSelectionListener {

    // Activity引用 / Activity reference
    final EditVideoActivity activity;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity实例引用 / Activity instance reference
     */
    StripSelectionListener(EditVideoActivity ref) {
        // True is always passed as the last argument to onSlotTapped. state is forwarded unchanged
        // from the adapter.
        this.activity = ref;
    }

    /**
     * 选择变化回调 / Selection change callback
     * 
     * @param pos 选中位置 / Selected position
     * @param state 选择状态 / Selection state
     */
    @Override
    public void onSelectionChanged(int pos, int state) {
        // 更新UI显示 / Update UI display
        EditVideoActivity.onSlotTapped(activity, pos, state, true);
    }

}
