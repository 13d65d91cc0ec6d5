/*
 * Measures how far a touch moves horizontally and, when a listener is set, hands it every touch
 * event with a dragging flag and an x position. In that case it consumes the event, so child views
 * receive nothing.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.DisplayUtils;

public class TouchableFrameLayout extends FrameLayout {
    private int touchSlop;
    private boolean dragging;
    private float totalDeltaX;
    private float lastX;
    private TouchGestureListener listener;

    public TouchableFrameLayout(Context context) {
        super(context);
        initTouch();
    }

    public TouchableFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTouch();
    }

    public TouchableFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initTouch();
    }

    private void initTouch() {
        touchSlop = DisplayUtils.dp(5);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Each new gesture starts with no accumulated movement and not dragging.
        if (action == MotionEvent.ACTION_DOWN) {
            totalDeltaX = 0.0f;
            dragging = false;
            lastX = motionEvent.getX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            // Movement stops accumulating once dragging starts, so totalDeltaX stays at the value
            // that crossed the slop.
            if (!dragging) {
                totalDeltaX += x - lastX;
            }
            lastX = x;
            if (!dragging && Math.abs(totalDeltaX) > touchSlop) {
                dragging = true;
            }
        }
        if (listener != null) {
            // Before dragging, lastX - totalDeltaX equals the down x. Example with a 5px slop:
            // down at 100, moves to 104 and then 110 give delta 10 and start a drag; a later move
            // to 130 reports 130 - 10 = 120.
            listener.onTouchGesture(motionEvent, dragging, lastX - totalDeltaX);
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setTouchableFrameLayoutListener(TouchGestureListener touchGestureListener) {
        listener = touchGestureListener;
    }

    public interface TouchGestureListener {
        void onTouchGesture(MotionEvent motionEvent, boolean dragging, float x);
    }
}
