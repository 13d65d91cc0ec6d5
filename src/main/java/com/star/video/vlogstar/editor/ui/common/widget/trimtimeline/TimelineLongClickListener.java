/*
 * When long presses are enabled, turns a long press on the trim timeline into a drag of the handle
 * found at the last recorded touch x.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.view.View;

class TimelineLongClickListener implements View.OnLongClickListener {
    final TrimVideoTimelineView view;

    TimelineLongClickListener(TrimVideoTimelineView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.view.longPressEnabled) {
            this.view.setDragging(true, this.view.findHandleAt(this.view.lastTouchX));
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
