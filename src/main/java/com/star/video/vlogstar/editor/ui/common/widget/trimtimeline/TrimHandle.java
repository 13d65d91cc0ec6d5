/*
 * Holds one trim handle's state for the view that draws it: position, range, alignment and the
 * selected, dragging and active flags. Subclasses decide how a touch hits the handle and how it is
 * drawn. Only moveBy applies the range; setPosition, setX and getMovedPosition ignore it.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.graphics.Canvas;

/**
 * A handle (or the pointer) of a trim view: its position in the view's content pixels, its range,
 * its selected, dragging and active states, and how it is hit and drawn.
 */
public abstract class TrimHandle {

    /** Where the handle's body sits against its line: left of it, right of it, or centred on it. */
    public enum HandleAlignment {
        LEFT, RIGHT, CENTER
    }

    private final HandleAlignment alignment;
    private float position;
    /**
     * By default the range is open, so moveBy is unlimited until setRange is called.
     */
    private float min = -Float.MAX_VALUE;
    private float max = Float.MAX_VALUE;
    private boolean selected;
    private boolean dragging;
    /**
     * A new handle starts active.
     */
    private boolean active = true;

    protected TrimHandle(HandleAlignment alignment, float position) {
        this.alignment = alignment;
        this.position = position;
    }

    public HandleAlignment getAlignment() {
        return alignment;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    /**
     * Same value as getPosition; both names read and write one field.
     */
    public float getX() {
        return position;
    }

    public void setX(float x) {
        position = x;
    }

    /** Limits moveBy to min..max. */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** Where a move by dx would put the handle, whatever its range. */
    public float getMovedPosition(float dx) {
        return position + dx;
    }

    /** Moves the handle by dx within its range; false when it did not move. */
    public boolean moveBy(float dx) {
        // Example with max 100: from 90, dx 20 moves to 100 and returns true; a second dx 20 stays
        // at 100 and returns false.
        float moved = Math.max(min, Math.min(max, position + dx));
        if (moved == position) {
            return false;
        }
        position = moved;
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Distance of a touch at content x, y from the handle, or -1 when it misses. */
    public abstract float distanceTo(float x, float y);

    /** Draws the handle with its line at screen x. */
    public abstract void draw(Canvas canvas, float x);
}
