/*
 * Draws an audio waveform as evenly spaced vertical bars and lets the user trim it with a left
 * handle, a right handle and a playback pointer, all placed in content pixels from 0 to samples
 * times the bar step. setup must run after measurement and before touches or getters, since it
 * sizes the drawing and creates the handles and pointer the rest of the class uses. onDraw maps
 * content x to screen x as startX plus x minus scrollX. Touches drag a handle or the pointer, or
 * scroll the track, and each change reaches the TrimWaveListener as a fraction of the content
 * width.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimHandle;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimHandleView;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimPointer;

import unnamed.DisplayUtils;

public class TrimAudioWaveView extends View {

    // Constants
    private final int BAR_STEP;
    /**
     * Stroke width of each bar; together with BAR_GAP it makes BAR_STEP, the content distance
     * between samples, so sample i sits at content x equal to i times BAR_STEP.
     */
    private final int BAR_WIDTH;

    // Handles and pointer properties
    private TrimHandleView leftHandle;
    /**
     * Created in setup and null until then, which onTouchEvent and hasHandles check before use.
     */
    private TrimHandleView rightHandle;
    /**
     * Playback marker whose position is a content x that seekToSample keeps on a bar; onDraw draws
     * it only inside the visible window.
     */
    private TrimPointer pointer;

    // Projection params
    private float scrollX;
    /**
     * Total content width in pixels, set by setWaveform to samples times BAR_STEP; every fraction
     * the view reports or accepts is relative to it.
     */
    private int contentWidth;
    /**
     * Width of the strip between the two edge paddings; the visible content range runs from
     * scrollX to scrollX plus this width.
     */
    private int viewportWidth;
    /**
     * Screen x that shows content x equal to scrollX; every drawn content position is offset by
     * it.
     */
    private int startX;
    private int endX;

    // Drawing params
    private int waveHeight;
    /**
     * Blank margin on each side of the view; startX and endX are inset by it in setup.
     */
    private final int edgePadding = DisplayUtils.dpToPx(10.0F);


    private final int BAR_GAP;
    private Paint normalPaint;
    private Paint selectedPaint;

    /**
     * Bar heights per sample, where a value of 1 fills waveHeight; while null nothing is drawn and
     * seeks, clamps and the cut getter return -1.
     */
    private float[] waveform;
    private CutSide cutSide;

    /**
     * Touch x at the last event; each move uses the difference from it as the drag step.
     */
    private float dragX;
    /**
     * Together with dragStartScroll this is the origin of the current scroll gesture; the scroll
     * target is computed from both, and a handle drag resets them so a later scroll does not jump.
     */
    private float touchX;
    private float dragStartScroll;


    /**
     * Bottom line of the bars in view pixels, the measured height minus the padding; bars grow
     * upward from here.
     */
    private int baseY;

    /**
     * Receives every change the view reports; touch handling calls it directly, so it has to be
     * set before the first touch after setup.
     */
    TrimWaveListener listener;

    /**
     * Both constructors derive the bar sizes from density the same way before initPaints, because
     * initPaints uses BAR_WIDTH as the stroke width.
     */
    public TrimAudioWaveView(Context context) {
        super(context);
        BAR_WIDTH = DisplayUtils.dpToPx(2.0F);
        BAR_GAP = DisplayUtils.dpToPx(2.0F);
        BAR_STEP = BAR_WIDTH + BAR_GAP;
        initPaints();
    }

    public TrimAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BAR_WIDTH = DisplayUtils.dpToPx(2.0F);
        BAR_GAP = DisplayUtils.dpToPx(2.0F);
        BAR_STEP = BAR_WIDTH + BAR_GAP;
        initPaints();
    }

    private boolean hasWaveform() {
        return waveform != null;
    }

    /**
     * Bars inside the handle range use selectedPaint and the rest normalPaint; both are strokes as
     * wide as one bar, so each drawLine paints a single bar.
     */
    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setStrokeWidth(BAR_WIDTH);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setColor(getResources().getColor(R.color.graph_color));

        selectedPaint = new Paint();
        selectedPaint.setStrokeWidth(BAR_WIDTH);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(getResources().getColor(R.color.color_primary));
        waveform = null;
        listener = null;
    }


    /**
     * Reports the end of a handle drag once, passing true when the left handle was the one
     * dragging, then clears the dragging flag on both handles and the pointer.
     */
    private void releaseHandles() {
        if (leftHandle.isDragging() || rightHandle.isDragging()) {
            listener.onHandleDragStateChanged(leftHandle.isDragging());
        }
        leftHandle.setDragging(false);
        rightHandle.setDragging(false);
        pointer.setDragging(false);
    }


    /**
     * Redraws only a strip around the pointer's screen x, from two bar steps left of it to one
     * step right, over the full height.
     */
    private void invalidateCutRegion() {
        invalidate((int) (startX + pointer.getPosition() - scrollX - BAR_STEP * 2),
                0,
                (int) (startX + pointer.getPosition() - scrollX + BAR_STEP), getMeasuredHeight());
    }

    // Setup
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setup(float[] wave, CutSide side, float leftHandlePosition, float rightHandlePosition) {
        // setWaveform goes first because it sets contentWidth, which the handle and pointer ranges
        // below use, and resets scrollX to 0; wave must not be null since its length is read.
        setWaveform(wave);
        // CENTER mode uses 10 dp of vertical padding and the one-handle modes 8 dp; offset adds 4
        // dp to that and is passed to the handles.
        final int padding = DisplayUtils.dpToPx(side == CutSide.CENTER ? 10.0F : 8.0F);
        final int offset = DisplayUtils.dpToPx(4.0F) + padding;
        startX = edgePadding;
        endX = getMeasuredWidth() - edgePadding;
        viewportWidth = endX - startX;
        // Bars fill the measured height minus padding at top and bottom, so the values here are
        // only right once the view has been measured.
        waveHeight = getMeasuredHeight() - padding * 2;

        baseY = getMeasuredHeight() - padding;

        leftHandle = new TrimHandleView(TrimHandle.HandleAlignment.CENTER, getResources()
                .getDimensionPixelSize(R.dimen.trim_tools_handler_width), baseY, 0.0F, offset);
        leftHandle.setRange(0, contentWidth);
        // Only the handle that marks this view's cut is active: the left one for FROM_START, the
        // right one for FROM_END, both for CENTER.
        leftHandle.setActive(side == CutSide.CENTER || side == CutSide.FROM_START);

        rightHandle = new TrimHandleView(side == CutSide.CENTER ? TrimHandle.HandleAlignment.RIGHT : TrimHandle.HandleAlignment.CENTER,
                getResources().getDimensionPixelSize(R.dimen.trim_tools_handler_width),
                side == CutSide.CENTER ? waveHeight : baseY,
                0.0F,
                side == CutSide.CENTER ? padding : offset);
        rightHandle.setRange(0, contentWidth);

        rightHandle.setActive(side == CutSide.CENTER || side == CutSide.FROM_END);
        pointer = new TrimPointer();
        pointer.setRange(0, contentWidth);
        pointer.setVerticalBounds(padding, baseY);
        pointer.setVisible(true);
        // The pointer can be dragged only in CENTER mode.
        pointer.setActive(side == CutSide.CENTER);

        cutSide = side;

        // Handle fractions become content x, e.g. 0.25 of a 4000 px track puts the handle at 1000.
        leftHandle.setX(contentWidth * leftHandlePosition);
        rightHandle.setX(contentWidth * rightHandlePosition);

        // One-handle views scroll so that their cut handle is on screen.
        if (side != CutSide.CENTER) {
            scrollToCut();
        }
    }

    public boolean isPointerSelected() {
        return pointer.isSelected();
    }

    public void setProgress(double percent) {
        // Fractions outside 0 to 1 are ignored; a valid one moves the pointer to the matching
        // sample and repaints only the area near it.
        if (hasWaveform() && !(percent < 0) && !(percent > 1)) {
            seekToSample((int) (waveform.length * percent));
            invalidateCutRegion();
        }
    }

    // Getters
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public float getCutLinePositionOnTrackInPercents() {
        // Returns the fraction of the handle that marks the cut, the right one in FROM_END mode
        // and the left one otherwise.
        if (!hasWaveform()) {
            return -1;
        }
        return (cutSide == CutSide.FROM_END) ? getRightHandlePosInPercents() : getLeftHandlePosInPercents();
    }

    public float getLeftHandlePosInPercents() {
        return (leftHandle.getX() / contentWidth);
    }


    public float getLeftHandlePosX() {
        return leftHandle.getX();
    }


    public float getRightHandlePosInPercents() {
        return (rightHandle.getX() / contentWidth);
    }

    public float getRightHandlePosX() {
        return rightHandle.getX();
    }

    /**
     * Number of bars that fit between the edge paddings, e.g. a 1080 px view with 30 px padding
     * and a 12 px step gives 1020 / 12 = 85.
     */
    public int getSampleCountPerWidth() {
        final int viewWidth = getMeasuredWidth() - edgePadding * 2;
        return viewWidth / BAR_STEP;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waveform == null) {
            return;
        }
        Paint paint;
        boolean selected;
        // Starts at the first bar under the left edge and stops at the first bar past the right
        // edge, so only visible samples are visited.
        int firstIndex = (int) (scrollX / BAR_STEP);
        for (int i = firstIndex; i < this.waveform.length; i++) {
            int position = BAR_STEP * i;
            if (position > scrollX + viewportWidth) {
                break;
            }
            // A bar exactly at scrollX is skipped; only bars after it are drawn.
            if (position > scrollX) {

                // Bar length scales with the sample value, and a bar counts as selected when its x
                // lies between the two handles, both ends included.
                float length = waveHeight * this.waveform[i];
                selected = position >= leftHandle.getX() && position <= rightHandle.getX();
                paint = selected ? selectedPaint : normalPaint;
                drawBar(canvas, position + edgePadding - scrollX, baseY, baseY - length, paint);
            }
        }
        if (pointer.getPosition() >= scrollX && pointer.getPosition() <= scrollX + viewportWidth) {
            pointer.draw(canvas, startX + pointer.getPosition() - scrollX);
        }
        // What is drawn last lies on top, so the left handle covers the right one in FROM_START
        // mode and the right one is on top otherwise.
        if (this.cutSide == CutSide.FROM_START) {
            drawRightHandle(canvas);
            drawLeftHandle(canvas);
        } else {
            drawLeftHandle(canvas);
            drawRightHandle(canvas);
        }


    }

    private void drawLeftHandle(Canvas canvas) {
        if (leftHandle.getX() >= scrollX && leftHandle.getX() <= scrollX + viewportWidth) {
            leftHandle.draw(canvas, startX + leftHandle.getX() - scrollX);
        }
    }

    private void drawRightHandle(Canvas canvas) {
        if (rightHandle.getX() >= scrollX && rightHandle.getX() <= scrollX + viewportWidth) {

            rightHandle.draw(canvas, startX + rightHandle.getX() - scrollX);
        }
    }

    private void drawBar(Canvas canvas, float x, float startY, float endY, Paint paint) {
        canvas.drawLine(x, startY, x, endY, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setup the view does not consume touches.
        if (leftHandle == null || rightHandle == null || pointer == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();
                // Touch x converted to content x, e.g. touch 300 with startX 30 and scrollX 1000
                // gives 1270.
                float contentX = scrollX + eventX - startX;
                float leftHandleDistance = leftHandle.distanceTo(contentX, event.getY());
                float rightHandleDistance = rightHandle.distanceTo(contentX, event.getY());
                float pointerDistance = pointer.distanceTo(contentX, event.getY());

                // A distance of -1 counts as no hit. The closer hit handle wins, the left one on a
                // tie; the pointer branch is reached only when neither handle is hit, and a touch
                // that hits nothing jumps the pointer there and drags it.
                if (leftHandleDistance != -1 && (rightHandleDistance == -1 || leftHandleDistance <= rightHandleDistance)) {
                    // Is it a left handle click?
                    leftHandle.setDragging(true);
                    leftHandle.setSelected(true);
                    // Other handles must release
                    rightHandle.setSelected(false);
                } else if (rightHandleDistance != -1 && (leftHandleDistance == -1 || rightHandleDistance <= leftHandleDistance)) {
                    // Is it a right handle click?
                    rightHandle.setDragging(true);
                    rightHandle.setSelected(true);
                    // Other handles must release
                    leftHandle.setSelected(false);
                } else if (pointerDistance != -1 && (leftHandleDistance == -1 || pointerDistance <= leftHandleDistance)
                        && (rightHandleDistance == -1 || pointerDistance <= rightHandleDistance)) {
                    // Is it a pointer click?
                    pointer.setDragging(true);
                } else {
                    // Is it a seek down request?
                    pointer.setDragging(true);
                    // Other handles must release
                    leftHandle.setSelected(false);
                    rightHandle.setSelected(false);
                    // The seek snaps the pointer to a bar, so the reported fraction is that of the
                    // snapped position, not of the raw touch.
                    seekToPercent(pixelsToPercent(contentX));
                    listener.onPointerMoved(pixelsToPercent(pointer.getPosition()));
                }
                listener.onTouchDown(event.getX());
                // touchX, dragX and dragStartScroll all start from this touch, the shared origin
                // for the per-move step and the scroll offset.
                touchX = event.getX();
                dragX = touchX;
                dragStartScroll = scrollX;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                releaseHandles();
                return true;
            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                return true;
        }
        return true;
    }

    // Another handles set States
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setLeftHandlePosX(float x) {
        leftHandle.setX(x);
    }

    /**
     * Set left handle enabled/disabled
     *
     * @param isEnable flag
     */
    public void setLeftHandleSelectable(boolean isEnable) {
        leftHandle.setSelectable(isEnable);
    }

    public void setListener(TrimWaveListener listener) {
        this.listener = listener;
    }

    /**
     * Show or hide the pointer
     *
     * @param isVisible visible
     */
    public void setPointerVisible(boolean isVisible) {
        // XOR is true only when the requested visibility differs from the current one, so repeated
        // calls cause no redraw.
        final boolean changed = isVisible ^ pointer.isVisible();
        if (changed) {
            pointer.setVisible(isVisible);
            invalidate();
        }
    }

    public void setRightHandlePosX(float x) {
        rightHandle.setX(x);
    }

    public void setRightHandleSelectable(boolean enable) {
        rightHandle.setSelectable(enable);
    }

    /**
     * Converts pixels into percentages
     *
     * @param pixels    value in pixels
     * @return float percent
     */
    private float pixelsToPercent(float pixels) {
        // E.g. 3000 px on a 4000 px track gives 0.75.
        return pixels / contentWidth;
    }


    /**
     * Returns 0 and repaints only when the pointer ended up further right than before; a backward
     * or unchanged seek still moves the pointer but returns -1 without repainting.
     */
    public int trySeekToPercent(double percent) {
        if (!hasWaveform()) {
            return -1;
        }
        if (!(percent < 0) && !(percent > 1)) {
            float left = pointer.getPosition();
            seekToSample((int) (this.waveform.length * percent));
            float right = pointer.getPosition();
            if (left < right) {
                invalidateCutRegion();
                return 0;
            }
        }
        return -1;
    }


    public void pushHandleOnCross(float percent) {
        // The fraction becomes a content distance; the selected left handle moves by it only if it
        // stays left of the right handle, otherwise an active selected right handle moves only if
        // it stays right of the left one.
        float crossX = percent * contentWidth;
        if (leftHandle != null && leftHandle.isSelected() && leftHandle.getMovedPosition(crossX) < rightHandle.getPosition()) {
            onHandleMoved(leftHandle, crossX);
        } else if (rightHandle != null && rightHandle.isActive()) {
            if (rightHandle.isSelected() && rightHandle.getMovedPosition(crossX) > leftHandle.getPosition()) {
                onHandleMoved(rightHandle, crossX);
            }
        }
    }

    /**
     * Checks a handle move by the given offset against the other handle.
     *
     * @param offset offset as a fraction of the track
     * @return     flag is cross happened
     */
    public boolean canPushHandleForward(float offset) {
        // Applies the same test as pushHandleOnCross to the left handle; for the right handle it
        // compares the moved position with crossX plus the content width.
        boolean canPush = false;
        float crossX = offset * contentWidth;
        if (leftHandle.isSelected() && leftHandle.getMovedPosition(crossX) < rightHandle.getPosition()) {
            canPush = true;
        } else if (rightHandle.isActive()) {
            if (rightHandle.isSelected() && rightHandle.getMovedPosition(crossX) < crossX + contentWidth) {
                canPush = true;
            }
        }
        return canPush;
    }


    private void scrollToCut() {
        // A cut inside the first viewport leaves the track at the start; otherwise FROM_START puts
        // the cut at the left screen edge and FROM_END at the right edge, e.g. a right handle at
        // 3000 with a 1000 px viewport scrolls to 2000.
        TrimHandle cutHandle = cutSide == CutSide.FROM_START ? leftHandle : rightHandle;
        float handlePosition = cutHandle.getX();
        if (handlePosition <= viewportWidth) {
            clampScrollOffset(0);
        } else if (handlePosition > contentWidth - viewportWidth) {
            clampScrollOffset((cutSide==CutSide.FROM_START)? handlePosition: rightHandle.getX() - viewportWidth);
        } else {
            clampScrollOffset((cutSide==CutSide.FROM_START)? handlePosition: rightHandle.getX() - viewportWidth);
        }
    }

    private float clampScrollOffset(float scrollOffset) {
        if (!hasWaveform()) {
            return -1;
        }
        // The limit is content minus viewport, or the whole content width when the content is
        // narrower; e.g. 4000 and 1000 give 3000.
        int maxScrollX = contentWidth;
        if (maxScrollX >= viewportWidth) {
            maxScrollX -= viewportWidth;
        }
        // In-range values are taken as they are and others are clamped; -1 comes back when scrollX
        // already sat at that bound, e.g. asking for 3500 with limit 3000 sets 3000, asking again
        // returns -1.
        if (scrollOffset >= 0 && scrollOffset < maxScrollX) {
            scrollX = scrollOffset;
        } else if (scrollOffset < 0) {
            if (scrollX == 0) {
                return -1;
            }
            scrollX = 0;
        } else {
            if (scrollX == maxScrollX) {
                return -1;
            }
            scrollX = maxScrollX;
        }
        return scrollX;
    }


    public boolean hasHandles() {
        return leftHandle != null && rightHandle != null;
    }

    /**
     * Moves the pointer to the given position in percents
     *
     * @param percent position from 0 to 1
     * @return the current pointer position X
     */
    public float seekToPercent(double percent) {
        if (!hasWaveform()) {
            return -1;
        }
        // Returns -1 for a fraction outside 0 to 1, otherwise the pointer's new content x.
        if (!(percent < 0) && !(percent > 1)) {
            return seekToSample((int) (this.waveform.length * percent));
        }
        return -1;
    }

    /**
     * Moves the pointer to the given sample position
     * @param sampleIndex the current sample position
     * @return the current pointer position X
     */
    private float seekToSample(int sampleIndex) {
        if (!hasWaveform()) {
            return -1;
        }
        // Out-of-range indices clamp to the first or last bar, e.g. with 500 samples index 500
        // becomes 499, so the pointer never passes the last bar.
        if (sampleIndex >= 0 && sampleIndex < this.waveform.length) {
            pointer.setPosition(sampleIndex * BAR_STEP);
        } else if (sampleIndex < 0) {
            pointer.setPosition(0.0F);
        } else {
            pointer.setPosition((this.waveform.length - 1) * BAR_STEP);
        }
        return pointer.getPosition();
    }

    // Horizontal scrolling
    public boolean canPushHandleBack(float offset) {
        // The left handle passes when moving it back by the offset leaves it right of minus the
        // offset; the right handle passes when it is active, selected and stays right of the left
        // handle.
        float crossX = offset * contentWidth;
        if (leftHandle.isSelected() && leftHandle.getMovedPosition(-crossX) > -crossX) {
            return true;
        } else {
            return rightHandle.isActive() && rightHandle.isSelected() && rightHandle.getMovedPosition(-crossX) > leftHandle.getPosition();
        }
    }

    // Settings
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void setWaveform(final float[] data) {
        this.waveform = data;
        this.scrollX = 0;
        this.contentWidth = data.length * BAR_STEP;
    }

    // Events
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void onHandleMoved(TrimHandle handle, float dx) {
        // The listener call and redraw happen only when moveBy reports a change; the value sent is
        // the handle's new fraction.
        boolean positionChanged = handle.moveBy(dx);
        if (positionChanged) {
            if (handle == rightHandle) {
                listener.onRightHandleChanged(pixelsToPercent(rightHandle.getPosition()));
            } else {
                listener.onLeftHandleChanged(pixelsToPercent(leftHandle.getPosition()));
            }
            invalidate();
        }
    }


    private boolean onDragMove(MotionEvent e) {
        final float newDragX = e.getX();
        // Step since the previous event, not since touch down, because dragX advances on every
        // move.
        float dx = newDragX - dragX;
        dragX = newDragX;

        // Only a handle that is active, selectable and grabbed on touch down is dragged, and a
        // move is taken only if it stays on its side of the other handle and inside the visible
        // window.
        if (leftHandle.isActive() && leftHandle.isSelectable() && leftHandle.isDragging()) {
            float target = leftHandle.getMovedPosition(dx);
            boolean isVisible = target >= scrollX && target <= scrollX + viewportWidth;
            if (target < rightHandle.getPosition() && isVisible) {
                leftHandle.moveBy(dx);
                listener.onLeftHandleChanged(pixelsToPercent(leftHandle.getPosition()));
                // Re-anchors the scroll origin so a following scroll starts from here instead of
                // jumping by the whole drag.
                dragStartScroll = scrollX;
                touchX = e.getX();
                return true;
            } else {
                // A move blocked inside the window ends the drag; a move blocked because it leaves
                // the window keeps dragging and falls through to scrolling.
                leftHandle.setDragging(!isVisible);
            }
        } else if (rightHandle.isActive() && rightHandle.isSelectable() && rightHandle.isDragging()) {
            float target = rightHandle.getMovedPosition(dx);
            boolean isVisible = target >= scrollX && target <= scrollX + viewportWidth;
            if (target > leftHandle.getPosition() && isVisible) {
                rightHandle.moveBy(dx);
                listener.onRightHandleChanged(pixelsToPercent(rightHandle.getPosition()));
                dragStartScroll = scrollX;
                touchX = e.getX();
                return true;
            } else {
                rightHandle.setDragging(!isVisible);
            }
        } else if (pointer.isDragging()) {
            // The pointer moves only when selected; otherwise the gesture falls through to
            // scrolling.
            if (pointer.isSelected()) {
                pointer.setVisible(true);
                pointer.moveBy(dx);
                listener.onPointerMoved(pixelsToPercent(pointer.getPosition()));
                return true;
            }
        }

        // Dragging left scrolls forward, e.g. start scroll 200, touch 500 and finger now at 460
        // give 240.
        float scrollValue = dragStartScroll + touchX - e.getX();
        // Scrolling is allowed only while the cut handle, shifted by the scroll change, stays on
        // its side of the other handle.
        if ((cutSide == CutSide.FROM_START && (leftHandle.getX() + scrollValue - scrollX < rightHandle.getPosition())
                || (cutSide == CutSide.FROM_END && (rightHandle.getX() + scrollValue - scrollX > leftHandle.getPosition())))) {
            float oldScrollX = scrollX;
            scrollValue = Math.round(scrollValue);
            if (clampScrollOffset(scrollValue) != -1) {
                if (cutSide == CutSide.FROM_START) {
                    // The cut handle moves by the actual scroll change after clamping, so it keeps
                    // its screen place while the track slides under it; e.g. scroll 220 to 240
                    // moves a handle at 300 to 320.
                    leftHandle.setX(scrollX + leftHandle.getX() - oldScrollX);
                } else {
                    //cutSide == CutSide.FROM_END
                    rightHandle.setX(scrollX + rightHandle.getX() - oldScrollX);
                }
                listener.onWaveformScrolled(e.getX());
            }
        }

        // False marks a move that dragged neither a handle nor the pointer; onTouchEvent ignores
        // the result.
        return false;
    }

    /**
     * onLeftHandleChanged, onRightHandleChanged and onPointerMoved receive fractions of the
     * content width, while onTouchDown and onWaveformScrolled receive the raw touch x.
     */
    public static interface TrimWaveListener {
        /**
         * True when the left handle was the one dragging as the gesture ended.
         */
        void onHandleDragStateChanged(boolean leftHandle);

        void onLeftHandleChanged(float value);

        void onPointerMoved(float value);

        void onRightHandleChanged(float value);

        void onTouchDown(float value);

        void onWaveformScrolled(float value);
    }

    /**
     * Picks which handle marks the cut, the left one in FROM_START and the right one in FROM_END;
     * CENTER activates both handles and the pointer.
     */
    public static enum CutSide {
        FROM_START,
        FROM_END,
        CENTER
    }
}
