/*
 * Reacts to a finished frame load for one clip. It applies the loaded frames, project tracks and
 * waveform to the activity, then selects that clip.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.BubbleItem;

class ClipFramesCallback implements EditVideoPresenter.FramesCallback {
    final VideoClip clip;

    final EditVideoActivity activity;

    ClipFramesCallback(EditVideoActivity activity, VideoClip clip) {
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    public void onFramesLoaded(List<VideoFrame> framesList,
                               List<BubbleItem> projectTracks, float[] waveform) {
        EditVideoActivity.applyFrames(activity, framesList, projectTracks, waveform);
        // The clip is found by its order, which is read when the frames arrive, not when the
        // callback was built.
        activity.selectClip(clip.getOrder(), false);
    }
}
