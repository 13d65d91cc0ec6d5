/*
 * Reacts to a finished frame load by applying the frames, tracks and waveform and refreshing the
 * clip list. When a subscreen is open, it also reloads that subscreen and scrolls the clip list to
 * this clip.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.List;

import unnamed.BubbleItem;

class ClipFramesScrollCallback implements EditVideoPresenter.FramesCallback {
    final VideoClip clip;

    final EditVideoActivity activity;

    ClipFramesScrollCallback(EditVideoActivity activity, VideoClip clip) {
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    public void onFramesLoaded(List<VideoFrame> framesList,
                               List<BubbleItem> projectTracks, float[] waveform) {
        EditVideoActivity.applyFrames(activity, framesList, projectTracks, waveform);
        activity.refreshClipList();

        // The fragment reload and the scroll to the clip's order happen only when subscreen is
        // present.
        if (activity.subscreen != null) {
            activity.subscreen.reloadState();
            // The clip's order is used directly as its position in mListClips.
            activity.mListClips.scrollToPosition(clip.getOrder());
        }
    }
}
