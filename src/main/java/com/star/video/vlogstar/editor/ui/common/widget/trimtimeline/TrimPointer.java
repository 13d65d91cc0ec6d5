/*
 * Draws the playback pointer as a vertical white line, 2 dp wide, between the bounds given to
 * setVerticalBounds. It starts centered at position 0 and hidden. A touch hits it only when it is
 * active and visible and lies within a 12 dp slop of its position; y is ignored.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import unnamed.DisplayUtils;

/** The playback pointer of a trim view: a white line between its vertical bounds, held while dragged. */
public class TrimPointer extends TrimHandle {
    private final Paint paint = new Paint();
    private final int slop = DisplayUtils.dpToPx(12);
    private int top;
    private int bottom;
    private boolean visible;

    public TrimPointer() {
        super(HandleAlignment.CENTER, 0);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(2));
    }

    public void setVerticalBounds(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The pointer counts as selected while it is held; an inactive one (a one-sided cut view's,
     * where a drag moves the cut) never does.
     */
    @Override
    public boolean isSelected() {
        return isDragging() && isActive();
    }

    @Override
    public float distanceTo(float x, float y) {
        float distance = Math.abs(x - getPosition());
        // Only the horizontal distance counts. -1 marks a miss, the same convention TrimHandleView
        // uses, so the two can be compared.
        return isActive() && visible && distance <= slop ? distance : -1;
    }

    @Override
    public void draw(Canvas canvas, float x) {
        // isActive is not checked here, so an inactive pointer is still drawn while visible.
        if (visible) {
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
