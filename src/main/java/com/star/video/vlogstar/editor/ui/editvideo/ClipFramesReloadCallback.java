/*
 * Reacts to a frame load that follows a project reload. It applies the frames, tracks and waveform
 * to the activity, then signals the reload, passing false.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.BubbleItem;

class ClipFramesReloadCallback implements EditVideoPresenter.FramesCallback {
    final VideoClip clip;

    final EditVideoActivity activity;

    ClipFramesReloadCallback(EditVideoActivity activity, VideoClip clip) {
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    public void onFramesLoaded(List<VideoFrame> framesList,
                               List<BubbleItem> projectTracks, float[] waveform) {
        EditVideoActivity.applyFrames(activity, framesList, projectTracks, waveform);
        // This runs only after applyFrames, so the reload handling sees the new frames; the stored
        // clip is never read here.
        activity.onProjectReloaded(false);
    }
}
