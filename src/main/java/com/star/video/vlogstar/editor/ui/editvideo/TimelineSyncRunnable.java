package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.Logger;

/**
 * 时间轴同步执行器
 * Runnable for timeline synchronization
 * 
 * <p>将时间轴视图的当前位置同步到视频播放器。
 * Synchronizes current position of timeline view to video player.</p>
 */
class TimelineSyncRunnable implements Runnable {
    // 外部类引用 / Outer class reference
    final FramesLoadedListener owner;

    /**
     * 构造时间轴同步执行器
     * Constructor to initialize timeline synchronization runnable
     * 
     * @param ref 外部类引用 / Outer class reference
     */
    TimelineSyncRunnable(FramesLoadedListener ref) {
        this.owner = ref;
    }

    /**
     * 执行时间轴到播放器的同步
     * Execute timeline to player synchronization
     */
    @Override
    public void run() {
        // 检查播放器是否存在 / Check if player exists
        if (owner.activity.playerView == null) {
            // With no player there is nothing to seek, and no SeekPositionRunnable is posted.
            return;
        }
        
        // The player seeks first, then the same percent is stored as last notified. Only after
        // that is the follow-up posted to the view's queue, carrying that same value.
        try {
            // 获取时间轴当前位置百分比 / Get current timeline position percentage
            float percent = owner.activity.videoTimelineView.getPositionInPercentage();
            
            // 设置播放器位置 / Set player position
            owner.activity.playerView.seekTo(percent);
            
            // 更新时间轴最后通知的百分比 / Update timeline's last notified percentage
            owner.activity.videoTimelineView.setLastNotifiedPercentage(percent);

            // 投递到时间轴视图以刷新 / Post to timeline view for refresh
            owner.activity.videoTimelineView.post(new SeekPositionRunnable(this, percent));
        } catch (Exception e) {
            // 记录同步过程中的错误 / Log errors during synchronization
            Logger.log(e);
        }
    }
}
