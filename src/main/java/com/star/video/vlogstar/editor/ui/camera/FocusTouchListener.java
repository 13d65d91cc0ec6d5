/*
 * Wraps another touch listener for a CameraFocusView and adds tap-to-focus. The wrapped listener
 * runs first, and its result is returned unchanged. A release close to where the finger went down
 * starts the focus animation at the release point.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
    final CameraFocusView focusView;
    final View.OnTouchListener wrappedListener;

    FocusTouchListener(CameraFocusView focusView, View.OnTouchListener wrappedListener) {
        this.focusView = focusView;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean consumeEvent = this.wrappedListener.onTouch(v, ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The down position is kept in downX and downY so that ACTION_UP can measure
            // how far the finger moved.
            this.focusView.downX = ev.getX();
            this.focusView.downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            float y = ev.getY();
            // A tap counts only if the wrapped listener consumed the event and the finger moved
            // less than touchSlop on both axes; with a slop of 8, a 5 px drift still focuses but a
            // 10 px drift does not.
            if (consumeEvent && Math.abs(x - this.focusView.downX) < this.focusView.touchSlop && Math.abs(y - this.focusView.downY) < this.focusView.touchSlop) {
                this.focusView.startFocusAnimation(x, y);
            }
        }
        return consumeEvent;
    }
}
