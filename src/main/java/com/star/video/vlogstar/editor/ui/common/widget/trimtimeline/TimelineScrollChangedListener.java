/*
 * Passes each scroll of the trim view's timeline to the view, redrawing it and reporting currentX
 * as a percentage of the strip's length in pixels.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

/** Redraws the handles over the scrolled strip and tells the listener where it is (0 to 100). */
class TimelineScrollChangedListener implements VideoTimelineView.OnScrollChangedListener {
    final TrimTimelineView view;

    TimelineScrollChangedListener(TrimTimelineView view) {
        this.view = view;
    }

    @Override
    public void onScrollChanged(float currentX) {
        view.invalidate();
        // A strip with no frames has a max of 0; the check keeps the percentage from dividing by
        // zero.
        if (view.trimListener != null && view.timeline.getMaxX() > 0) {
            // The percentage is of pixels, not time, so it differs from the timeline's own time
            // percentage when frame spans differ.
            view.trimListener.onPositionChanged(currentX * 100 / view.timeline.getMaxX());
        }
    }
}
