/*
 * Turns the trim view's handle and position events into player seeks and updates the fragment's
 * trim range and labels. Handle positions arrive on a 0 to 100 scale and are converted to time
 * through the editor timeline's width. Each handle change recomputes trimDuration from both ends,
 * so moving one end leaves the other fixed. A range change moves the selected overlay item to the
 * left handle's frame.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimTimelineView;

import unnamed.DurationFormatter;

class TrimTimelineListener implements TrimTimelineView.TrimViewListener {
    
    final AddTextFragment fragment;
    
    TrimTimelineListener(final AddTextFragment fragment) {
        this.fragment = fragment;
    }
    
    /** The time at a 0 to 100 value of the trim timeline, whose frames are the editor timeline's. */
    private long toTime(float pos) {
        // For example, pos 25 with a timeline maxX of 2000 gives position 500, which
        // positionToTime then converts to a time.
        return fragment.getEditorActivity().positionToTime(pos * fragment.getEditorActivity().getTimelineView().getMaxX() / 100);
    }
    
    @Override
    public void onEndHandleChanged(float pos) {
        fragment.trimEndTime = toTime(pos);
        // The duration is recomputed from both ends, so dragging the end handle keeps the start
        // where it is.
        fragment.trimDuration = (int) (fragment.trimEndTime - fragment.trimStartTime);
        fragment.endTrimTimeTextView.setText(DurationFormatter.format(fragment.trimEndTime));
        // The player seeks to the moved handle so the frame at that edge is shown.
        fragment.getEditorActivity().seekTo(fragment.trimEndTime);
    }
    
    @Override
    public void onStartHandleChanged(float pos) {
        fragment.trimStartTime = toTime(pos);
        // Moving the start handle keeps trimEndTime fixed and changes only the length.
        fragment.trimDuration = (int) (fragment.trimEndTime - fragment.trimStartTime);
        fragment.startTrimTimeTextView.setText(DurationFormatter.format(fragment.trimStartTime));
        fragment.getEditorActivity().seekTo(fragment.trimStartTime);
    }
    
    @Override
    public void onPositionChanged(float pos) {
        // a scroll started by the main timeline is not seeked back
        if (fragment.skipNextSeek) {
            fragment.skipNextSeek = false;
        } else {
            fragment.getEditorActivity().seekTo(toTime(pos));
        }
    }
    
    @Override
    public void onRangeChanged(float start, float end) {
        // Only a selected overlay item is moved; the timeline is then invalidated so it redraws at
        // the new frame position.
        if (fragment.getEditorActivity().getOverlay().getSelectedItem() != null) {
            fragment.getEditorActivity().getOverlay().getSelectedItem().setFramePosition(fragment.trimTimelineView.getLeftHandleFramePosition());
            fragment.getEditorActivity().getTimelineView().invalidate();
        }
    }
    
}
