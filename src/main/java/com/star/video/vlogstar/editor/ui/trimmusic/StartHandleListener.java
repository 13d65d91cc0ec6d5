/*
 * Listens to the start waveform view on the trim-music screen. Touching it hides its pointer and
 * pauses playback. Moving its left handle or scrolling it refreshes the start time label and
 * copies the left handle position onto the stop view, so both views show the same selection.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

class StartHandleListener implements TrimAudioWaveView.TrimWaveListener {

    final TrimMusicActivity activity;

    StartHandleListener(TrimMusicActivity activity) {
        this.activity = activity;
    }

    /**
     * Left handle moves take the scroll path, so both refresh the label and sync the stop view.
     */
    @Override
    public void onLeftHandleChanged(float value) {
        onWaveformScrolled(value);
    }

    @Override
    public void onRightHandleChanged(float value) { }

    @Override
    public void onTouchDown(float value) {
        activity.mStartMusicView.setPointerVisible(false);
        activity.pausePlayback();
    }

    @Override
    public void onPointerMoved(float value) { }

    @Override
    public void onWaveformScrolled(float value) {
        // The label shows this view's cut line turned into milliseconds by the activity, not the
        // value argument.
        activity.setTimeText(activity.mStartTimeTV, activity.percentToMillis(activity.mStartMusicView.getCutLinePositionOnTrackInPercents()));
        activity.mStartMusicView.invalidate();
        // Copying the left handle's x draws the stop view's left handle where this one is; both
        // views are then invalidated to redraw.
        activity.mStopMusicView.setLeftHandlePosX(activity.mStartMusicView.getLeftHandlePosX());
        activity.mStopMusicView.invalidate();
    }

    @Override
    public void onHandleDragStateChanged(boolean leftHandle) {
        // Passes true whichever handle was let go, marking the start view as the one being scrubbed.
        activity.onScrubStateChanged(true);
    }
}
