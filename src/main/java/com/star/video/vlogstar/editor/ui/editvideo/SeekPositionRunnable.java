package com.star.video.vlogstar.editor.ui.editvideo;

/**
 * 定位位置执行器
 * Runnable for setting position
 * 
 * <p>设置播放器位置百分比并刷新时间轴视图。
 * Sets player position percentage and refreshes timeline view.</p>
 */
class SeekPositionRunnable implements Runnable {
    // 外部类引用 / Outer class reference
    final TimelineSyncRunnable owner;
    // 目标位置百分比 / Target position percentage
    final float percent;

    /**
     * 构造定位执行器
     * Constructor to initialize position seeking runnable
     * 
     * @param ref 外部类引用 / Outer class reference
     * @param percent 目标位置百分比 / Target position percentage
     */
    SeekPositionRunnable(TimelineSyncRunnable ref, float percent) {
        // The player is read through owner.owner.activity when run executes, not when this is
        // built. A player that became null after posting is therefore still caught by the check in
        // run.
        this.owner = ref;
        this.percent = percent;
    }

    /**
     * 执行定位和视图刷新
     * Execute position seeking and view refresh
     */
    @Override
    public void run() {
        // 检查播放器是否存在 / Check if player exists
        if (owner.owner.activity.playerView != null) {
            // 设置播放器位置 / Set player position
            owner.owner.activity.playerView.setPositionInPercentage(percent, false);

            // 刷新时间轴视图 / Refresh timeline view
            owner.owner.activity.videoTimelineView.refresh();
        }
    }
}
