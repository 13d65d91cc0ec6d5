/*
 * Keeps only the activity and looks up its presenter at each event, so it always reaches whichever
 * presenter the activity holds at that moment.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

import unnamed.BubbleItem;

/**
 * Forwards touch-down, release and drag of any timeline item, text or sound, to the presenter.
 */
class TimelineClipListener implements VideoTimelineView.TimelineListener {

    final EditVideoActivity activity;

    TimelineClipListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipTouchDown(BubbleItem item) {
        // Touch-down is where the item becomes selected, with true as the flag, before any drag
        // events arrive for it.
        activity.presenter.selectTimelineItem(item, true);
    }

    @Override
    public void onClipReleased(BubbleItem item) {
        activity.presenter.releaseTimelineItem(item);
    }

    @Override
    public void onClipDragged(BubbleItem item, float dragOffset) {
        // The drag offset is passed through unchanged, with no conversion here.
        activity.presenter.moveTimelineItem(item, dragOffset);
    }
}
