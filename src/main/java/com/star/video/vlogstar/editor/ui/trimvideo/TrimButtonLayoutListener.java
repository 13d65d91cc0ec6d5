/*
 * Runs once: on the root view's next global layout it unregisters itself, then selects the trim
 * button, so the screen opens in trim type 0 with that button activated.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.ViewTreeObserver;

class TrimButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrimVideoFragment fragment;

    TrimButtonLayoutListener(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void onGlobalLayout() {
        this.fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.fragment.onClickTrimButton(this.fragment.trimVideoTrimButton);
    }
}
