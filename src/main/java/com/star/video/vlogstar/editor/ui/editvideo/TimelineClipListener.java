package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

import unnamed.BubbleItem;

/**
 * Forwards touch-down, release and drag of any timeline item to the presenter. The parameter name
 * says audio, but subtitle items arrive too.
 */
class TimelineClipListener implements VideoTimelineView.TimelineListener {

    final EditVideoActivity activity;

    TimelineClipListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipTouchDown(BubbleItem selectedAudioClip) {
        // true is passed on touch-down.
        activity.presenter.selectTimelineItem(selectedAudioClip, true);
    }

    @Override
    public void onClipReleased(BubbleItem selectedAudioClip) {
        activity.presenter.releaseTimelineItem(selectedAudioClip);
    }

    @Override
    public void onClipDragged(BubbleItem selectedAudioClip, float dragOffset) {
        activity.presenter.moveTimelineItem(selectedAudioClip, dragOffset);
    }
}
