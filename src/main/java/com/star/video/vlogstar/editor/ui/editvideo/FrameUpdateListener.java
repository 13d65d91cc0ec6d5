/*
 * Called for each frame the frame loader produces. For a key frame of the key clip, it regenerates
 * and saves the project thumbnail when the project has a thumbnail path; failures there are logged
 * and swallowed. Every key frame is logged. The view is updated only for key frames and
 * last-in-clip frames, and only while a view is attached.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.video.VideoFrameLoader;

import unnamed.Logger;

class FrameUpdateListener implements VideoFrameLoader.FrameListener {
    final EditVideoPresenter presenter;

    FrameUpdateListener(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (frame.isKeyFrame()) {
            if (frame.getVideoClip().isKeyClip()) {
                try {
                    if (presenter.project.hasThumbnailPath()) {
                        presenter.project.updateThumbnail();
                        presenter.project.update();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            Logger.debug("update clip picture pos=%d, frameFile=%s", frame.getVideoClip().getOrder(), frame.getFile());
        }
        if (presenter.isViewAttached() && (frame.isKeyFrame() || frame.isLastInClip())) {
            presenter.getView().updateFrame(frame);
        }
    }
}
