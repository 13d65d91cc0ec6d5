/*
 * Mirror of the start listener, for the stop waveform view. Right handle moves and scrolls update
 * the stop time label and push the right handle position onto the start view. A touch hides this
 * view's pointer and pauses playback.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

class StopHandleListener implements TrimAudioWaveView.TrimWaveListener {

    final TrimMusicActivity activity;

    StopHandleListener(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftHandleChanged(float value) { }

    @Override
    public void onRightHandleChanged(float value) {
        onWaveformScrolled(value);
    }

    @Override
    public void onTouchDown(float value) {
        activity.mStopMusicView.setPointerVisible(false);
        activity.pausePlayback();
    }

    @Override
    public void onPointerMoved(float value) { }

    /**
     * Passes false whichever handle was let go, marking the stop view as the one being scrubbed.
     */
    @Override
    public void onHandleDragStateChanged(boolean leftHandle) {
        activity.onScrubStateChanged(false);
    }

    @Override
    public void onWaveformScrolled(float value) {
        // The label time comes from this view's cut line through the activity's percentToMillis,
        // not from the value argument.
        activity.setTimeText(activity.mStopTimeTV, activity.percentToMillis(activity.mStopMusicView.getCutLinePositionOnTrackInPercents()));
        activity.mStopMusicView.invalidate();
        // The start view takes the stop view's right handle x so its right handle matches, then
        // redraws.
        activity.mStartMusicView.setRightHandlePosX(activity.mStopMusicView.getRightHandlePosX());
        activity.mStartMusicView.invalidate();
    }
}
