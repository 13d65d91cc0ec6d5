package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TrimSoundFragment fragment;
    /**
     * Holds the audio id passed from onActivityCreated.
     */
    final int position;

    LayoutReadyListener(TrimSoundFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so the audio loads once rather than on every later layout pass.
        fragment.audioWaveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.setupFrameButtons(position);
    }
}
