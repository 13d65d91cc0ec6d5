/*
 * Ends a preview. The fragment queues it with a delay; it stops playback and hides the waveform
 * pointer, and does nothing if no player is attached yet.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

class HidePointerTask implements Runnable {

    final TrimSoundFragment fragment;

    HidePointerTask(TrimSoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoPlayer != null) {
            fragment.stopPlayback();
            fragment.audioWaveView.setPointerVisible(false);
        }
    }
}
