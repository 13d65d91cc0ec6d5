/*
 * Draws a trim range over a scrolling video-frame timeline. Two handles mark start and end
 * positions in timeline pixels, the area outside them is shaded, and a vertical line marks the
 * center. Touches are examined before the timeline sees them. A down on a handle selects it, moves
 * drag it within limits, and a handle near either edge starts the timeline's auto scroll. Handle
 * positions go to a TrimViewListener as percentages of the timeline's maximum x, both while
 * dragging and on release. Handles are rebuilt on each size change, keeping their positions and
 * selection.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;
import com.star.video.vlogstar.editor.ui.editvideo.VideoTimelineAdapter;
import com.star.video.vlogstar.editor.video.VideoFrameLoader;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.Logger;

public class TrimTimelineView extends FrameLayout {

    /**
     * Built in initViews as a TrimVideoTimelineView. Drawing, touch and drag code all read its
     * current x and maximum x.
     */
    VideoTimelineView timeline;

    /**
     * Touch x in timeline coordinates, reset on each move, so a drag applies only the change since
     * the previous event.
     */
    private float touchOriginX;

    float lastTouchX;
    boolean handleDragging;

    private Paint shadowPaint;
    private Paint borderPaint;

    /**
     * The measured width of view.
     */
    private int viewWidth;

    private int handleWidth;

    /**
     * Default handle positions: 0 and the view width.
     */
    private int startPos;
    private int endPos;

    /**
     * Handle height, equal to the track height between the top and bottom padding.
     */
    private int handleRange;

    /**
     * Positions given through the setters. The task posted by setFrames applies them to existing
     * handles.
     */
    private float startTrimPos;
    private float endTrimPos;

    private int trimAreaHeight;

    /**
     * Vertical bounds of the track: handlePadding in from the top and bottom. The center line and
     * shading span them.
     */
    private int trackTop;
    private int trackBottom;

    private int handlePadding;

    private TrimHandleView startHandle;
    private TrimHandleView endHandle;

    /**
     * Selection is kept apart from the handle objects, so handles rebuilt on resize keep it. The
     * start handle begins selected.
     */
    private boolean startSelected = true;
    private boolean endSelected = false;

    TrimViewListener trimListener;

    private VideoFrameLoader frameLoader;
    private List<VideoFrame> frames;
    private VideoTimelineAdapter timelineAdapter;

    /**
     * Size at the previous onSizeChanged, so handles are rebuilt only when width or height really
     * changed.
     */
    private int lastWidth;
    private int lastHeight;

    public TrimTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Horizontal center of the timeline. A timeline position p is drawn at x + p - currentX.
        // Example: with x 360 and currentX 1000, a handle at 900 is drawn at 260.
        final float x = (float) timeline.getMeasuredWidth() / 2;

        canvas.drawLine(x, trackTop, x, trackBottom, borderPaint);
        drawShadows(canvas, timeline.getMeasuredWidth());
        // A handle is drawn only when it lies within half a timeline width of currentX, which
        // means it is on screen.
        if (startHandle.getPosition() >= timeline.getCurrentX() - x && startHandle.getPosition() <= timeline.getCurrentX() + x) {
            startHandle.draw(canvas, x + startHandle.getPosition() - timeline.getCurrentX());
        }
        if (endHandle.getPosition() >= timeline.getCurrentX() - x && endHandle.getPosition() <= timeline.getCurrentX() + x) {
            endHandle.draw(canvas, x + endHandle.getPosition() - timeline.getCurrentX());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the touch to timeline coordinates. Example: with currentX 1000, touch x
                // 100 and width 720, this gives 1000 + 100 - 360 = 740.
                touchOriginX = timeline.getCurrentX() + event.getX() - getMeasuredWidth() / 2;

                // test startHandle
                float startTest = startHandle.hitTest(touchOriginX, event.getY());
                // hitTest returns -1 for a miss. When both handles hit, the smaller value wins,
                // and the start handle wins a tie.
                float endTest = endHandle.hitTest(touchOriginX, event.getY());

                if (startTest != -1 && (endTest == -1 || startTest <= endTest)) {
                    startHandle.setTouched(true);
                    setHandleSelected(startHandle, true);
                    setHandleSelected(endHandle, false);
                    return true;
                }
                if (endTest != -1 && (startTest == -1 || endTest <= startTest)) {
                    endHandle.setTouched(true);
                    setHandleSelected(endHandle, true);
                    setHandleSelected(startHandle, false);
                    return true;
                }
                // A down that misses both handles falls through to the default dispatch, so the
                // timeline can scroll.
                break;

            case MotionEvent.ACTION_MOVE:
                // handleDrag returns false after moving a handle, which ends the event here
                // without the default dispatch. It returns null otherwise, so the move falls
                // through.
                Boolean moveResult = handleDrag(event.getX());
                if (moveResult != null) return moveResult;
                break;

            case MotionEvent.ACTION_UP:
                // On release after a handle touch, auto scroll is stopped, and the touched handle
                // and the whole range are reported. The touched flags are then cleared so the next
                // down starts fresh.
                if (startHandle.isTouched() || endHandle.isTouched()) {
                    Logger.d("start trim " + startHandle.getPosition() + "; end trim " + endHandle.getPosition());
                    if (!timeline.isAutoScrollStopped()) {
                        timeline.stopAutoScroll();
                    }
                    if (startHandle.isTouched()) {
                        trimListener.onStartHandleChanged(toPercent(startHandle));
                    } else {
                        trimListener.onEndHandleChanged(toPercent(endHandle));
                    }
                    trimListener.onRangeChanged(toPercent(startHandle), toPercent(endHandle));
                    invalidate();
                    startHandle.setTouched(false);
                    endHandle.setTouched(false);
                    return true;
                }
        }
        return super.dispatchTouchEvent(event);
    }

    public float getLeftHandleFramePosition() {
        // Maps the start handle's pixel position to a frame position through the timeline.
        return timeline.getFramePosition(startHandle.getPosition());
    }

    public float getLeftHandlePosition() {
        return startHandle.getPosition();
    }

    /**
     * teardown operation
     */
    @Override
    protected void onDetachedFromWindow() {
        if (startHandle != null)
            startHandle.release();
        if (endHandle != null)
            endHandle.release();
        if (frameLoader != null) {
            frameLoader.release();
            frameLoader = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The handles are rebuilt only on a real size change.
        if (lastWidth != getWidth() || getHeight() != lastHeight) {
            updateLayout(getWidth(), getHeight());
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        timeline.setAdapter(adapter);
    }

    public void setEndTrimPosX(float endTrimPos) {
        // Before the first layout the handles are null and the value is only stored.
        this.endTrimPos = endTrimPos;
        if (endHandle != null) {
            endHandle.setPosition(this.endTrimPos);
        }
    }

    public void setStartTrimPosX(float startTrimPos) {
        this.startTrimPos = startTrimPos;
        if (startHandle != null) {
            startHandle.setPosition(this.startTrimPos);
        }
    }

    public void setTrimViewListener(TrimViewListener listener) {
        this.trimListener = listener;
    }

    public void pauseFrameLoading() {
        if (frameLoader != null) {
            frameLoader.pause();
        }
    }

    public void resumeFrameLoading() {
        if (frameLoader != null) {
            frameLoader.resume();
        }
    }

    /**
     * Each call builds a new adapter with equal left and right margins and a new frame loader.
     * Every loaded frame posts a full adapter refresh.
     */
    public void setFrames(List<VideoFrame> frames, int margin, boolean loadFrames) {
        timelineAdapter = new VideoTimelineAdapter();
        timelineAdapter.setLeftMargin(margin);
        timelineAdapter.setRightMargin(margin);
        timeline.setDrawMarkers(false);
        timeline.setFirstCellMarginLeft(margin);
        timeline.setLastCellMarginRight(margin);

        frameLoader = new VideoFrameLoader();
        frameLoader.setOnFrameLoadedListener(frame -> post(() -> timelineAdapter.notifyDataSetChanged()));

        // Frames, adapter and handle positions are applied in a posted task, after the current
        // pass. Handles are repositioned only if a layout has already built them.
        post(() -> {
            this.frames = frames;
            timelineAdapter.setFrames(this.frames);
            timeline.setFrames(this.frames);
            timeline.setAdapter(timelineAdapter);
            if (loadFrames) {
                frameLoader.loadFrames(this.frames);
            }
            if (startHandle != null) {
                startHandle.setPosition(startTrimPos);
                endHandle.setPosition(endTrimPos);
            }
        });
    }

    public void seekTo(int ms) {
        timeline.seekTo(ms);
    }

    public interface TrimViewListener {
        void onStartHandleChanged(float progress);

        void onEndHandleChanged(float progress);

        void onRangeChanged(float startHandleProgress, float endHandleProgress);

        void onPositionChanged(float progress);
    }

    private void initViews(Context context) {
        handleWidth = getResources().getDimensionPixelSize(R.dimen.trim_tools_handler_width);
        handlePadding = DisplayUtils.dpToPx(12.0F);

        LayoutParams trimLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The timeline is inset by handlePadding above and below, leaving room for the handles to
        // extend past it.
        trimLayoutParams.setMargins(0, handlePadding, 0, handlePadding);

        timeline = new TrimVideoTimelineView(this, context);
        timeline.setLayoutParams(trimLayoutParams);
        timeline.setTrimMode(true);
        timeline.setOnScrollChangedListener(new TimelineScrollChangedListener(this));

        addView(timeline);
    }

    private void updateLayout(final int width, final int height) {
        viewWidth = width;

        startPos = 0;
        // Since startPos is 0, endPos equals the view width.
        endPos = viewWidth - startPos;

        trimAreaHeight = height - handlePadding * 2;
        handleRange = trimAreaHeight;

        trackTop = handlePadding;
        trackBottom = height - handlePadding;

        // New handles get their selection state from startSelected and endSelected and their
        // positions from the old handles, so a resize keeps the selected handle and the range.
        initHandles(startHandle != null ? startHandle.getPosition() : startPos, endHandle != null ? endHandle.getPosition() : endPos);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        // Alpha 0x7b (123 of 255) makes the shading and border roughly half transparent.
        shadowPaint.setAlpha(0x7b);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(0x7b);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(2.5f));
    }

    private void initHandles(float leftPos, float rightPos) {
        startHandle = new TrimHandleView(TrimHandle.HandleAlignment.LEFT, handleWidth, handleRange, leftPos, handlePadding);
        startHandle.setSelected(startSelected);
        startHandle.initialize();
        endHandle = new TrimHandleView(TrimHandle.HandleAlignment.RIGHT, handleWidth, handleRange, rightPos, handlePadding);
        endHandle.setSelected(endSelected);
    }

    private Boolean handleDrag(float x) {
        float deltaDistance;
        // Same conversion as on down. deltaDistance is the movement since the previous event, in
        // timeline pixels.
        float offset = timeline.getCurrentX() + x - ((float) getMeasuredWidth() / 2);
        deltaDistance = offset - touchOriginX;
        lastTouchX = x;
        touchOriginX = offset;
        handleDragging = false;
        // The start handle moves only while selected and touched, and only if its new position
        // stays at 0 or more and below the end handle.
        if (startHandle.isSelected() && startHandle.isTouched() && startHandle.getMovedPosition(deltaDistance) >= 0
                && startHandle.getMovedPosition(deltaDistance) < endHandle.getPosition()) {
            // Edge zones are 10% of the view width. Example: with viewWidth 720 and currentX 1000,
            // positions below 1000 - 360 + 72 = 712 scroll backward, and positions above 1288
            // scroll forward.
            moveHandle(startHandle, deltaDistance);
            // auto scroll when the dragged handle gets close to either edge
            if (startHandle.getPosition() < timeline.getCurrentX() - viewWidth / 2 + viewWidth * 0.1f) {
                handleDragging = true;
                if (timeline.isAutoScrollStopped()) {
                    timeline.startAutoScrollBackward();
                }
            } else if (startHandle.getPosition() > timeline.getCurrentX() + viewWidth / 2 - viewWidth * 0.1f) {
                handleDragging = true;
                if (timeline.isAutoScrollStopped()) {
                    timeline.startAutoScrollForward();
                }
            } else if (!timeline.isAutoScrollStopped()) {
                timeline.stopAutoScroll();
            }
            return false;
        } else if (endHandle.isSelected() && endHandle.isTouched() && endHandle.getMovedPosition(deltaDistance) > startHandle.getPosition()
                && endHandle.getMovedPosition(deltaDistance) <= timeline.getMaxX()) {
            // The end handle may move only while staying past the start handle and no further than
            // the timeline's maximum x.
            moveHandle(endHandle, deltaDistance);
            if (endHandle.getPosition() < timeline.getCurrentX() - viewWidth / 2 + viewWidth * 0.1f) {
                handleDragging = true;
                if (timeline.isAutoScrollStopped()) {
                    timeline.startAutoScrollBackward();
                }
            } else if (endHandle.getPosition() > timeline.getCurrentX() + viewWidth / 2 - viewWidth * 0.1f) {
                handleDragging = true;
                if (timeline.isAutoScrollStopped()) {
                    timeline.startAutoScrollForward();
                }
            } else if (!timeline.isAutoScrollStopped()) {
                timeline.stopAutoScroll();
            }
            return false;
        } else if ((startHandle.isSelected() && startHandle.isTouched() || endHandle.isSelected() && endHandle.isTouched())) {
            if (!timeline.isAutoScrollStopped()) {
                timeline.stopAutoScroll();
            }
        }
        return null;
    }

    private void moveHandle(TrimHandle handle, float dx) {
        // The listener is notified and the view redrawn only when moveBy returns true.
        if (handle.moveBy(dx)) {
            if (handle.getAlignment() == TrimHandle.HandleAlignment.RIGHT) {
                trimListener.onEndHandleChanged(toPercent(endHandle));
            } else {
                trimListener.onStartHandleChanged(toPercent(startHandle));
            }
            invalidate();
        }
    }

    private void setHandleSelected(TrimHandle handle, boolean selected) {
        // Selection is copied into the matching flag so handles rebuilt on resize keep it.
        handle.setSelected(selected);
        if (handle.getAlignment() == TrimHandle.HandleAlignment.RIGHT) {
            endSelected = selected;
        } else {
            startSelected = selected;
        }
    }

    private void drawShadows(Canvas canvas, float width) {
        float x = width / 2;

        // The left shade spans timeline position 0 to the start handle, and the right shade spans
        // the end handle to getMaxX. Both are shifted by x - currentX into view coordinates.
        canvas.drawRect(x - timeline.getCurrentX(), trackTop, startHandle.getPosition()
                + x - timeline.getCurrentX(), trackBottom, shadowPaint);

        canvas.drawRect(endHandle.getPosition() + x - timeline.getCurrentX(), trackTop, x + timeline.getMaxX()
                - timeline.getCurrentX(), trackBottom, shadowPaint);
    }

    private float toPercent(TrimHandle handle) {
        // The result ranges from 0 to 100, not 0 to 1. Example: position 300 with getMaxX 1200
        // gives 25.0. If getMaxX is 0, the float division gives infinity or NaN.
        return handle.getPosition() * 100 / timeline.getMaxX();
    }

}
