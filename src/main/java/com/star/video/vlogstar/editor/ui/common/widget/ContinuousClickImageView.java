/*
 * Turns a press into a stream of clicks. The press clicks at once and posts a runnable that
 * reposts itself, so clicks follow after 400 ms and then every 100 ms until the finger lifts or
 * the gesture is cancelled. Every click checks again that a listener is set and that the view is
 * enabled.
 */
package com.star.video.vlogstar.editor.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** An image button that clicks when pressed and then again and again while it is held. */
public class ContinuousClickImageView extends AppCompatImageView {
    /**
     * The delay before the first repeat is longer than the repeat interval, so a short tap clicks
     * only once.
     */
    private static final long FIRST_REPEAT_MS = 400;
    private static final long REPEAT_MS = 100;

    public interface OnContinuousClickListener {
        void onContinuousClick();
    }

    private OnContinuousClickListener listener;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            click();
            // The runnable posts itself again; only removeCallbacks in onTouchEvent ends the
            // chain.
            postDelayed(this, REPEAT_MS);
        }
    };

    public ContinuousClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnContinuousClickListener(OnContinuousClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view takes no part in the gesture, so it does not start clicking.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            click();
            postDelayed(repeat, FIRST_REPEAT_MS);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            removeCallbacks(repeat);
        }
        // The gesture is consumed even for moves, so the up or cancel that stops the repeats
        // always arrives here.
        return true;
    }

    void click() {
        // A repeat that runs after the view has been disabled does nothing, but it keeps being
        // reposted until the finger lifts.
        if (listener != null && isEnabled()) {
            listener.onContinuousClick();
        }
    }
}
