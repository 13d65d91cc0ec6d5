package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

/**
 * The trim handle under the names TrimTimelineView calls: a touched handle is a dragged one and
 * hitTest is distanceTo.
 */
public class TrimHandleView2 extends TrimHandleView {

    public TrimHandleView2(HandleAlignment alignment, int width, int height, float position, int top) {
        super(alignment, width, height, position, top);
    }

    /** The handle draws with plain paint: nothing to set up. */
    public void initialize() {
    }

    /** Nor anything to free. */
    public void release() {
    }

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
