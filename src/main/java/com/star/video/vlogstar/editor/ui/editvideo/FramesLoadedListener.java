package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.BubbleItem;

/**
 * 帧加载监听器
 * Frame Load Listener
 * 
 * <p>帧数据加载完成后交给Activity处理，如有片段则同步时间轴与播放器。
 * Hands loaded frame data to the activity and, if there are clips, syncs timeline and player.</p>
 * 
 * @see EditVideoPresenter.FramesCallback
 * @see EditVideoPresenter
 */
class FramesLoadedListener implements EditVideoPresenter.FramesCallback {

    // Activity引用 / Activity reference
    final EditVideoActivity activity;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity引用 / Activity reference
     */
    FramesLoadedListener(EditVideoActivity ref) {
        // The sync is posted rather than run inline, so it runs on a later pass of the view's
        // message queue, after this callback has returned.
        this.activity = ref;
    }

    /**
     * 帧数据加载完成回调 / Frame data load completion callback
     * 
     * @param frames 帧列表 / frame list
     * @param bubbles 泡泡元素列表 / bubble item list
     * @param waveform 音频波形数据 / audio waveform data
     */
    @Override
    public void onFramesLoaded(List<VideoFrame> frames, List<BubbleItem> bubbles, float[] waveform) {
        // 应用帧数据 / Apply frame data
        EditVideoActivity.applyFrames(activity, frames, bubbles, waveform);

        // 没有片段时不需要同步播放器 / Skip player sync if there are no clips
        if (!activity.project.hasClips()) {
            // Frames, bubbles and the waveform are applied before this check, so a project without
            // clips still shows them. Only the timeline-to-player sync is skipped.
            return;
        }

        // 投递到时间轴视图，同步时间轴和播放器位置 / Post to timeline view to sync timeline and player position
        activity.videoTimelineView.post(new TimelineSyncRunnable(this));
    }
}
