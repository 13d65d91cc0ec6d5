/*
 * Listens to the editor's main timeline. On each scroll it moves the fragment's trim range to the
 * current position, updates the time labels and trim handles, and scrolls the trim view to match.
 * Scroll start and end are ignored.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

import unnamed.DurationFormatter;
import unnamed.TimelineFrame;

class TimelineListener implements VideoTimelineView.Listener {
    
    final AddTextFragment fragment;
    
    TimelineListener(AddTextFragment fragment) {
        this.fragment = fragment;
    }
    
    // Moves the trim range along with the scrolled timeline, keeping its length.
    @Override
    public void onFrameScrolled(TimelineFrame frame, float percent) {
        fragment.trimStartTime = fragment.getEditorActivity().positionToTime(fragment.getEditorActivity().getTimelineView().getCurrentX());
        fragment.startTrimTimeTextView.setText(DurationFormatter.format(fragment.trimStartTime));
        // The end is clamped to the project length while trimDuration is left unchanged; for
        // example start 8000 with duration 5000 in a 10000 project gives an end of 10000.
        fragment.trimEndTime = fragment.trimStartTime + fragment.trimDuration > fragment.project.getDuration() ? fragment.project.getDuration()
                : fragment.trimStartTime + fragment.trimDuration;
        fragment.endTrimTimeTextView.setText(DurationFormatter.format(fragment.trimEndTime));
        fragment.startTrimPosX = fragment.getEditorActivity().timeToPosition(fragment.trimStartTime);
        fragment.endTrimPosX = fragment.getEditorActivity().timeToPosition(fragment.trimEndTime);
        fragment.trimTimelineView.setStartTrimPosX(fragment.startTrimPosX);
        fragment.trimTimelineView.setEndTrimPosX(fragment.endTrimPosX);
        // The flag is set just before seekTo, so the position event this seek raises does not seek
        // the player a second time.
        fragment.skipNextSeek = true;
        fragment.trimTimelineView.seekTo((int) fragment.startTrimPosX);
    }
    
    @Override
    public void onScrollEnd(TimelineFrame frame) {
    
    }
    
    @Override
    public void onScrollStart(TimelineFrame frame) {
    
    }
    
}
