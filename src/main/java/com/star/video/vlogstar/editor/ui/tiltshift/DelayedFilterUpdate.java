/*
 * Runs shortly after a tap. It shows the filter overlay again and moves the preview filter's
 * center to the tap point that the touch handler saved in startX and startY.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

class DelayedFilterUpdate implements Runnable {
    final TiltShiftFragment.FilterTouchHandler touchHandler;
    final TiltShiftFragment fragment;

    DelayedFilterUpdate(TiltShiftFragment.FilterTouchHandler handler, TiltShiftFragment tiltShiftFragment) {
        touchHandler = handler;
        fragment = tiltShiftFragment;
    }

    @Override
    public void run() {
        // The renderer only exists after onPlayerReady, so without a renderer the update does
        // nothing.
        if (fragment.filterRenderer != null) {
            fragment.filterRenderer.setOverlayVisible(true);
            fragment.filterRenderer
                    .setCenter(touchHandler.startX, touchHandler.startY);
        }
    }
}
