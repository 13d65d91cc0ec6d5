/*
 * On run, loads the activity's shared timelineFrames into the timeline view and updates the
 * timeline; for a key frame it also redraws that frame's clip in the clip list.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;

class KeyFrameRunnable implements Runnable {

    final EditVideoActivity activity;
    final VideoFrame frame;

    KeyFrameRunnable(EditVideoActivity activity, VideoFrame frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void run() {
        activity.videoTimelineView.setFrames(activity.timelineFrames);
        activity.updateTimeline();
        if (frame.isKeyFrame()) {
            // The clip's order is used as its adapter position.
            activity.clipsAdapter.notifyItemChanged(frame.getVideoClip().getOrder());
        }
    }

}
