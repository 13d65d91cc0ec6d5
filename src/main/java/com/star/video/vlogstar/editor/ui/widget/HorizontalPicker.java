/*
 * Turns touches on a row of child views into a selection index. ACTION_DOWN records where the
 * finger landed, and ACTION_UP compares the distance moved with a 40 dp threshold to tell a swipe
 * from a tap. Touch picks go through setSelectedItem before the listener hears of them, so the
 * child states and the stored index always change together.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.DisplayUtils;

/**
 * A row of choices (its child views), one of them selected: a tap picks the choice under the finger,
 * a swipe to the left the next one and a swipe to the right the one before. The listener hears the
 * user's picks.
 */
public class HorizontalPicker extends LinearLayout {

    public interface OnItemSelectedListener {
        void onModeSelected(int index);
    }

    private final int swipeDistance = DisplayUtils.dpToPx(40f);
    private OnItemSelectedListener listener;
    private int selected;
    private float downX;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the choice at index as selected, without telling the listener. */
    public void setSelectedItem(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = event.getX() - downX;
            int index = selected;
            // A move of 40 dp or more counts as a one-step swipe: a negative moved (the finger
            // went left) picks selected + 1. On a tap, a point between or past all children leaves
            // index at selected, so nothing happens.
            if (Math.abs(moved) >= swipeDistance) {
                index += moved < 0 ? 1 : -1;
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                        index = i;
                    }
                }
            }
            // A swipe past either end gives -1 or getChildCount(), and it is dropped here. So is a
            // tap on the choice already selected, so the listener only hears real changes.
            if (index != selected && index >= 0 && index < getChildCount()) {
                setSelectedItem(index);
                if (listener != null) {
                    listener.onModeSelected(index);
                }
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP. A
        // disabled picker returns false and so never gets it.
        return true;
    }
}
