/*
 * Posted after a transcode is cancelled. On a later UI pass it sets the rebuilt player's
 * orientation from the edited clip, and skips this if the fragment has no player.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

class OrientationUpdateTask implements Runnable {
    final TranscodeCancelListener cancelListener;

    OrientationUpdateTask(TranscodeCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        if (this.cancelListener.task.getFragment().playerView != null) {
            this.cancelListener.task.getFragment().playerView
                    .setOrientation(this.cancelListener.task.getFragment().clip.getOrientation());
        }
    }
}
