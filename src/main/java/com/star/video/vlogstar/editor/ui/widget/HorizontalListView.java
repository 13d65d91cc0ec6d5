/*
 * Keeps only the children that overlap the visible width, building them from the adapter and
 * dropping them as they scroll out. Scrolling happens in onLayout. handleFling only starts the
 * Scroller and requests a layout. Each layout pass removes hidden children, fills gaps at either
 * end, shifts the remaining children by the scroll difference and records currentX. A running
 * fling posts another layout request each pass until the Scroller finishes. A data change rebuilds
 * all children but keeps the scroll position.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/** A list of the adapter's views side by side, scrolled by drags and flings; a tap clicks and selects. */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    OnItemClickListener onItemClickListener;
    OnItemSelectedListener onItemSelectedListener;
    /** Set by the data observer; the next layout then builds the children again. */
    boolean dataChanged;
    /** Scroll position laid out last, and the one the next layout moves to, in px. */
    int currentX;
    int nextX;
    /** Adapter positions just before the first child and just after the last one. */
    int leftViewIndex = -1;
    /**
     * The next adapter position to add on the right, starting at 0.
     */
    private int rightViewIndex;
    /** Largest scroll position, known once the last item has been laid out. */
    private int maxX = Integer.MAX_VALUE;
    /** Left of the first child, relative to the list. */
    private int displayOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Registered with whichever adapter is set; setAdapter moves it from the old adapter to the
     * new one.
     */
    private final DataSetObserver dataObserver = new HorizontalDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts from the left with no children.
        reset();
        requestLayout();
    }

    /** There is no selection to show: a tap reports onItemSelected instead. */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** The next layout builds the children again at the same scroll position. */
    void handleDataChanged() {
        requestLayout();
    }

    /** Back to the start with no children. */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops any fling so the next layout does not continue an old scroll.
        scroller.forceFinished(true);
        // The InLayout removal does not request another layout, which matters because reset also
        // runs inside onLayout.
        removeAllViewsInLayout();
    }

    /** A touch stops a running fling. */
    boolean handleDown(MotionEvent event) {
        scroller.forceFinished(true);
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated, so a fling with positive velocity lowers x and shows
            // earlier items. The fling stays within 0 to maxX, and while maxX is still
            // Integer.MAX_VALUE the right end is open until the last item has been laid out.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // Children get the event first. The gesture detector always sees it too, and the event
        // counts as handled if either one used it.
        return gestureDetector.onTouchEvent(event) || handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // reset clears currentX, so the old position is saved and put back into nextX, and the
        // rebuilt children appear where the old ones were.
        if (dataChanged) {
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While a fling runs, the Scroller sets the position.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // dx is the shift for the children: scrolling from x 100 to 140 gives dx = -40, which
        // moves every child 40 px left.
        int dx = currentX - nextX;
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = nextX;

        // a fling still running goes on in the next layout pass
        if (!scroller.isFinished()) {
            post(new RequestLayoutTask(this));
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is removed. Its width is added to
        // displayOffset, so the new first child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Likewise on the right, a child whose shifted left edge is at or past the width is
        // removed, and rightViewIndex steps back to it.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void fillList(int dx) {
        int rightEdge = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        // Adds items on the right until the shifted right edge reaches the width or the adapter
        // has no more items.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = addChild(rightViewIndex, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // The last item's right edge fixes the scroll limit. For example, currentX 300,
                // rightEdge 900 and width 720 give maxX = 480, and a list narrower than the view
                // gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
        int leftEdge = getChildCount() == 0 ? 0 : getChildAt(0).getLeft();
        // Adds earlier items on the left while the shifted left edge is inside the view.
        // displayOffset moves left by each width, so positionChildren starts from the new first
        // child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = addChild(leftViewIndex, 0);
            leftEdge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
            leftViewIndex--;
        }
    }

    /** Adds the adapter's view of position at index, measured at the list's height. */
    private View addChild(int position, int index) {
        View child = adapter.getView(position, null, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // The width is at most the list's width and the height is exactly the list's height, each
        // narrowed by the child's own layout params.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
        return child;
    }

    private void positionChildren(int dx) {
        // Applies the shift once, then places the children end to end from the first child's left
        // edge.
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
