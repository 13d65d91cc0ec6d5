/*
 * Runs the fragment's audio setup once the wave view has been laid out. It unregisters itself
 * first, so later layout passes do not reload the audio for the stored id.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TrimSoundFragment fragment;
    final int audioId;

    LayoutReadyListener(TrimSoundFragment fragment, int audioId) {
        this.fragment = fragment;
        this.audioId = audioId;
    }

    @Override
    public void onGlobalLayout() {
        fragment.audioWaveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.setupFrameButtons(audioId);
    }
}
