/*
 * Reacts to the trim-sound waveform. Handle moves enable done, refresh the matching time label,
 * send the new fraction to the presenter, resize the timeline's audio highlight and re-check the
 * frame buttons. Pointer moves seek the editor, touches stop playback, and handle releases start a
 * preview. It holds the track duration and audio data that setupWaveform gave it.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimAudioWaveView;

class WaveHandleListener implements TrimAudioWaveView.TrimWaveListener {

    final TrimSoundFragment fragment;
    final AudioData audioData;
    final VideoTimelineView timeline;
    final long duration;

    WaveHandleListener(TrimSoundFragment fragment, long duration, VideoTimelineView timeline, AudioData audioData) {
        this.fragment = fragment;
        this.duration = duration;
        this.timeline = timeline;
        this.audioData = audioData;
    }

    @Override
    public void onLeftHandleChanged(float value) {
        // Any handle move counts as an edit, so done becomes tappable after the first one.
        if (!fragment.doneButton.isEnabled())
            fragment.doneButton.setEnabled(true);
        // Label time is the view's left handle fraction times duration, for example 0.25 times
        // 60000 gives 15000 ms.
        fragment.setTimeText(fragment.startTimeTextView, (int) (fragment.audioWaveView.getLeftHandlePosInPercents() * duration));
        fragment.audioWaveView.invalidate();
        fragment.controller.setStartFraction(value);
        // The highlight spans, in timeline pixels, from the audio's start time to that start plus
        // its duration.
        timeline.audioHighlight.setWidth(fragment.getEditorActivity().timeToPosition(audioData.getStartTime() + audioData.getDuration()) - fragment.getEditorActivity().timeToPosition(audioData.getStartTime()));
        timeline.invalidate();
        fragment.updateFrameButtons();
    }

    @Override
    public void onRightHandleChanged(float value) {
        if (!fragment.doneButton.isEnabled())
            fragment.doneButton.setEnabled(true);
        fragment.setTimeText(fragment.stopTimeTextView, (int) (fragment.audioWaveView.getRightHandlePosInPercents() * duration));
        fragment.audioWaveView.invalidate();
        // Unlike a left handle move, a right handle move also seeks the editor to that position
        // through the presenter's positionToTime.
        fragment.getEditorActivity().seekTo(fragment.controller.positionToTime(value));
        fragment.controller.setEndFraction(value);
        timeline.audioHighlight.setWidth(fragment.getEditorActivity().timeToPosition(audioData.getStartTime() + audioData.getDuration()) - fragment.getEditorActivity().timeToPosition(audioData.getStartTime()));
        timeline.invalidate();
        fragment.updateFrameButtons();
    }

    @Override
    public void onTouchDown(float value) {
        // Touching the waveform ends any running preview along with its pending pointer hide.
        fragment.stopPlayback();
    }

    @Override
    public void onPointerMoved(float value) {
        fragment.audioWaveView.invalidate();
        // Each pointer move seeks the editor, then the frame buttons are evaluated again.
        fragment.getEditorActivity().seekTo(fragment.controller.positionToTime(value));
        fragment.updateFrameButtons();
    }

    @Override
    public void onWaveformScrolled(float value) { }

    @Override
    public void onHandleDragStateChanged(boolean leftHandle) {
        // When the left handle is let go, playback is first moved to it, and then the 2 s preview runs
        // from there.
        if (leftHandle)
            fragment.getEditorActivity().seekTo(fragment.controller.positionToTime(fragment.audioWaveView.getLeftHandlePosInPercents()));
        // For the right handle, false is passed, which previews up to 2 s ending at that handle.
        fragment.previewSelection(leftHandle);
    }
}
