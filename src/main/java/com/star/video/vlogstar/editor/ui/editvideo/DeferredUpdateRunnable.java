package com.star.video.vlogstar.editor.ui.editvideo;

/**
 * 延迟更新Runnable - 刷新片段显示并在需要时通知适配器
 * 
 * 包括：
 * - 在指定位置刷新片段显示
 * - 在需要时通知片段适配器该位置变更
 */
class DeferredUpdateRunnable implements Runnable {
    // Activity实例引用 / Activity instance reference
    final EditVideoActivity activity;
    // 要更新的位置索引 / Position index to update
    final int position;
    // 是否使用动画 / Whether to use animation
    final boolean animated;
    // 是否需要通知适配器 / Whether to notify adapter
    final boolean notifyAdapter;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity实例 / Activity instance
     * @param position 要更新的位置 / Position to update
     * @param animated 是否使用动画 / Whether to use animation
     * @param notifyAdapter 是否通知适配器 / Whether to notify adapter
     */
    DeferredUpdateRunnable(EditVideoActivity ref, int position, boolean animated, boolean notifyAdapter) {
        this.activity = ref;
        this.position = position;
        this.animated = animated;
        this.notifyAdapter = notifyAdapter;
    }

    /**
     * 执行延迟更新操作 / Execute deferred update operation
     */
    @Override
    public void run() {
        // 在指定位置刷新片段显示 / Refresh clip display at specified position
        activity.selectClip(position, animated);

        // 如果需要，通知适配器该位置变更 / Notify adapter of the position change if needed
        if (notifyAdapter && activity.clipsAdapter != null) {
            // The adapter may still be null when this runs. selectClip above always runs first,
            // whatever notifyAdapter says.
            activity.clipsAdapter.notifyItemChanged(position);
        }
    }
}
