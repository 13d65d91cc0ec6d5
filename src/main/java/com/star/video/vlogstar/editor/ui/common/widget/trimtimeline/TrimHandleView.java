/*
 * Places a fixed-size bar next to the handle's line according to its alignment, paints it, and
 * reports how close a touch lies to it. left() turns the line's x into the bar's left edge. Both
 * distanceTo and draw use that edge, so the hit area and the painted bar always line up. Position,
 * active, selected and dragging state live in TrimHandle. The touch members only forward to that
 * state, and initialize and release do nothing.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A trim handle drawn as a bar of the given width and height from top; the selected one in
 * yellow. A touch within one bar width beside the bar hits it.
 */
public class TrimHandleView extends TrimHandle {
    /**
     * Also serves as the hit margin above, below and beside the bar.
     */
    private final int width;
    private final int height;
    private final int top;
    private final Paint paint = new Paint();
    private boolean selectable = true;

    public TrimHandleView(HandleAlignment alignment, int width, int height, float position, int top) {
        super(alignment, position);
        this.width = width;
        this.height = height;
        this.top = top;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Left edge of the bar when its line is at x. */
    private float left(float x) {
        // LEFT puts the bar left of the line, RIGHT puts it to the right, and any other alignment
        // centers it: with width 20 and x 100 the left edge is 80, 100 or 90.
        switch (getAlignment()) {
            case LEFT:
                return x - width;
            case RIGHT:
                return x;
            default:
                return x - width / 2f;
        }
    }

    @Override
    public float distanceTo(float x, float y) {
        // -1 marks a miss: the handle is inactive, or y lies more than one bar width above top or
        // below top + height.
        if (!isActive() || y < top - width || y > top + height + width) {
            return -1;
        }
        // Distance is measured from the bar's center. With LEFT, width 20 and position 100 the
        // center is 90: a touch at 115 gives 25, within 30, so it hits; a touch at 125 gives 35
        // and misses.
        float distance = Math.abs(x - (left(getPosition()) + width / 2f));
        return distance <= width * 1.5f ? distance : -1;
    }

    @Override
    public void draw(Canvas canvas, float x) {
        if (isActive()) {
            paint.setColor(isSelected() ? Color.YELLOW : Color.WHITE);
            canvas.drawRect(left(x), top, left(x) + width, top + height, paint);
        }
    }

    /** The handle draws with plain paint: nothing to set up. */
    public void initialize() {
    }

    /** Nor anything to free. */
    public void release() {
    }

    /**
     * The same measure as distanceTo, with -1 for a miss; touched and dragging are one state.
     */
    public float hitTest(float x, float y) {
        return distanceTo(x, y);
    }

    public boolean isTouched() {
        return isDragging();
    }

    public void setTouched(boolean touched) {
        setDragging(touched);
    }
}
