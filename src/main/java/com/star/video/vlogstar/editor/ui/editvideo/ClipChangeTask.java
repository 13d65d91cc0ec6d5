package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.BackgroundTask;
import unnamed.Logger;

/**
 * 片段变更任务 / Task for clip changes
 * 
 * 当新片段与原片段不同（或原片段为空）时切换片段并更新播放器。
 * Switches the clip and updates the player when the new clip differs from the old one (or the old one is null).
 */
class ClipChangeTask extends BackgroundTask<Boolean> {
    // Activity引用 / Activity reference
    final EditVideoActivity activity;
    // 原片段对象，用于状态比较 / Original clip object for state comparison
    final VideoClip oldClip;
    // 新片段对象 / New clip object
    final VideoClip newClip;
    // 是否使用动画效果 / Whether to use animation effects
    final boolean animate;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity对象 / Activity object
     * @param oldClip 原片段对象 / Original clip object
     * @param newClip 新片段对象 / New clip object
     * @param animate 是否使用动画 / Whether to use animation
     */
    ClipChangeTask(EditVideoActivity ref, VideoClip oldClip, VideoClip newClip, boolean animate) {
        this.activity = ref;
        this.oldClip = oldClip;
        this.newClip = newClip;
        this.animate = animate;
    }

    /**
     * 执行任务 / Execute task
     * 
     * @return 总是true / Always true
     */
    @Override
    public Boolean doInBackground() throws Exception {
        // References are compared, not contents. The task is skipped only when both clips are the
        // same non-null object; a null newClip is still passed on.
        try {
            // 检查片段是否需要更新 / Check if clip needs update
            if (oldClip == null || newClip != oldClip) {
                // 切换片段 / Change clip
                activity.selectClip(newClip.getOrder(), animate);

                // 更新播放器内容 / Update player content
                activity.playerView.setClip(newClip);
            }
        } catch (Exception e) {
            // 记录任务执行错误 / Log task execution error
            Logger.log(e);
        }
        // True is returned even when the change failed and was logged.
        return true;
    }
}
