/*
 * Shows the frames as cells of a horizontal RecyclerView and keeps currentX, the strip position
 * under the cursor, by adding up the dx of every onScrolled. setFrames works out each frame's time
 * span, so positionToTime and timeToPosition map between pixels and milliseconds through those
 * spans. Scrolling tells the scroll, position and frame listeners, but frame listeners only hear
 * of user scrolling. The text and sound bubbles and the sound highlight are drawn over the cells
 * in dispatchDraw, placed from their times relative to currentX. A touch that starts on a bubble
 * is routed to the TimelineListener instead of the scrolling.
 */
package com.star.video.vlogstar.editor.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.ui.editvideo.VideoTimelineAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BubbleItem;
import unnamed.DisplayUtils;
import unnamed.TimelineFrame;

/**
 * The project's frames in a horizontal strip, one cell each, under a cursor line in the middle.
 * Positions x are pixels of the strip from its start; the content at getCurrentX() is under the
 * cursor. A frame stands for FRAME_INTERVAL ms of its clip (the last one for the rest of the clip),
 * so a position inside a cell maps to a time inside that span. Percentages are of the time.
 */
public class VideoTimelineView extends RecyclerView {

    /** Scrolling by the user (not in play mode); position is in frames from the start. */
    public interface Listener {
        void onFrameScrolled(TimelineFrame frame, float position);

        void onScrollStart(TimelineFrame frame);

        void onScrollEnd(TimelineFrame frame);
    }

    /** Any move of the strip, with the time under the cursor. */
    public interface TimelinePositionChangedListener {
        void onPositionChanged(long time);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(float currentX);
    }

    /** Touches on the text and sound bubbles; dragOffset is in pixels from where the touch began. */
    public interface TimelineListener {
        void onClipTouchDown(BubbleItem item);

        void onClipReleased(BubbleItem item);

        void onClipDragged(BubbleItem item, float dragOffset);
    }

    private final VideoTimelineAdapter frameAdapter = new VideoTimelineAdapter();
    /**
     * Width in pixels of one frame's cell; every pixel-to-frame conversion divides by it.
     */
    private final int cellWidth = getResources().getDimensionPixelSize(R.dimen.timeline_frame_width);
    private final Paint markerPaint = new Paint();
    /**
     * Iterated over a copy, so a listener can remove itself during a callback.
     */
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * The same Runnable instance is always posted, so removeCallbacks finds it.
     */
    private final Runnable autoScroller = this::autoScroll;
    private TimelinePositionChangedListener positionListener;
    private OnScrollChangedListener scrollChangedListener;
    private List<VideoFrame> frames = Collections.emptyList();
    /**
     * Parallel to frames: start and end time of each frame in ms from the start of the project.
     */
    private long[] frameStarts = new long[0];
    private long[] frameEnds = new long[0];
    private float currentX;
    /**
     * -1 means no scroll is waiting for the layout.
     */
    private float pendingX = -1;
    private float lastNotifiedPercentage = -1;
    /**
     * Pixels moved per tick; 0 means auto scroll is stopped.
     */
    private int autoScrollStep;
    private boolean playMode;
    private boolean trimMode;
    private boolean drawMarkers = true;
    private List<BubbleItem> items = Collections.emptyList();
    private BubbleItem selectedItem;
    private BubbleItem touchedItem;
    private float touchX;
    private TimelineListener timelineListener;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoTimelineView(Context context) {
        this(context, null);
    }

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(frameAdapter);
        setClipToPadding(false);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(DisplayUtils.dpToPx(2));
    }

    /** Shows these frames (in play order) and works out the time span of each. */
    public void setFrames(List<VideoFrame> frames) {
        this.frames = frames;
        int n = frames.size();
        frameStarts = new long[n];
        frameEnds = new long[n];
        long clipStart = 0;
        int clipDuration = 0;
        int k = 0;
        // This relies on a clip's frames being next to each other, with a key frame opening each
        // clip after the first.
        for (int i = 0; i < n; i++) {
            VideoFrame frame = frames.get(i);
            if (i > 0 && frame.isKeyFrame()) {
                // A key frame opens a new clip, which begins where the previous clip ended; k
                // counts frames within the clip.
                clipStart += clipDuration;
                k = 0;
            }
            // Read from every frame, so the value added at the next key frame is that of the clip
            // just finished.
            clipDuration = frame.getVideoClip().getDuration();
            long clipEnd = clipStart + clipDuration;
            // With FRAME_INTERVAL F and a clip of 2.5F, its frames span 0–F, F–2F and 2F–2.5F; the
            // third frame ends at the clip's end because it is last in its clip, and min keeps any
            // extra frame from starting past that end.
            frameStarts[i] = Math.min(clipStart + (long) k * VideoClipManager.FRAME_INTERVAL, clipEnd);
            frameEnds[i] = frame.isLastInClip() ? clipEnd : Math.min(frameStarts[i] + VideoClipManager.FRAME_INTERVAL, clipEnd);
            k++;
        }
        frameAdapter.setFrames(frames);
        refresh();
    }

    /** Binds the cells again (e.g. when their pictures are loaded). */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Total time of the frames. */
    public long getDuration() {
        // Returns 0 when there are no frames.
        return frameEnds.length > 0 ? frameEnds[frameEnds.length - 1] : 0;
    }

    /** The time at this position of the strip. */
    public long positionToTime(float x) {
        int n = frames.size();
        if (n == 0) {
            return 0;
        }
        // Example with 100 px cells: x = 250 gives position 2.5, which maps to the middle of frame
        // 2's span; negative x gives the first frame's start, and x past the end gives the last
        // frame's end, because i and part are clamped.
        float position = Math.max(0, x / cellWidth);
        int i = Math.min((int) position, n - 1);
        float part = Math.min(1, position - i);
        return Math.round(frameStarts[i] + part * (frameEnds[i] - frameStarts[i]));
    }

    /** The position of the strip showing this time. */
    public float timeToPosition(long time) {
        // The first frame whose end lies after time holds it; a time at or past the total duration
        // maps to the end of the strip.
        for (int i = 0; i < frameEnds.length; i++) {
            if (time < frameEnds[i]) {
                long span = frameEnds[i] - frameStarts[i];
                // A frame with an empty span maps to its cell's left edge, which avoids dividing
                // by zero.
                return (i + (span > 0 ? Math.max(0, time - frameStarts[i]) / (float) span : 0)) * cellWidth;
            }
        }
        return getMaxX();
    }

    /** Position in frames (a frame's cell spans one). */
    public float getFramePosition(float x) {
        return x / cellWidth;
    }

    public float getCurrentX() {
        return currentX;
    }

    public float getMaxX() {
        return frames.size() * cellWidth;
    }

    public float getPositionInPercentage() {
        long duration = getDuration();
        // With no frames, or zero duration, the percentage is 0.
        return duration > 0 ? positionToTime(currentX) * 100f / duration : 0;
    }

    /** Moves the strip at once so the cursor shows this percentage of the time. */
    public void setPosition(float percent) {
        // The conversion is percent, then milliseconds, then pixels, so frames whose spans differ
        // in length still land on the right time.
        scrollToX(timeToPosition(Math.round(percent * getDuration() / 100)));
    }

    /** Moves the strip to this percentage of the time: at once for duration 0, else smoothly. */
    public void scrollToPosition(float percent, int duration) {
        if (duration <= 0) {
            setPosition(percent);
        } else {
            // smoothScrollBy is relative, so the distance is measured from currentX.
            smoothScrollBy(Math.round(timeToPosition(Math.round(percent * getDuration() / 100)) - currentX), 0);
        }
    }

    /** Moves the strip at once so the cursor is at this position. */
    public void seekTo(int x) {
        scrollToX(x);
    }

    private void scrollToX(float x) {
        // Without children the RecyclerView cannot scroll; onLayout applies the stored position
        // once cells exist.
        if (getChildCount() == 0) {
            // not laid out yet: applied after the layout
            pendingX = x;
            return;
        }
        pendingX = -1;
        // scrollBy is relative; onScrolled then adds the distance actually moved to currentX.
        scrollBy(Math.round(x - currentX), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingX >= 0 && getChildCount() > 0) {
            scrollToX(pendingX);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!trimMode) {
            // the first frame starts under the cursor and the last one ends there
            setPadding(w / 2, 0, w / 2, 0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // currentX only changes here, so the strip must never move without passing through
        // onScrolled.
        currentX += dx;
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(currentX);
        }
        if (positionListener != null) {
            positionListener.onPositionChanged(positionToTime(currentX));
        }
        float percent = getPositionInPercentage();
        // Play mode moves are not reported, and neither is a move that leaves the percentage
        // unchanged.
        if (!playMode && percent != lastNotifiedPercentage) {
            lastNotifiedPercentage = percent;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onFrameScrolled(getFrameAt(currentX), getFramePosition(currentX));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Settling is not reported; a fling reports its start on drag and its end on idle.
        if (state == SCROLL_STATE_DRAGGING || state == SCROLL_STATE_IDLE) {
            for (Listener listener : new ArrayList<>(listeners)) {
                if (state == SCROLL_STATE_DRAGGING) {
                    listener.onScrollStart(getFrameAt(currentX));
                } else {
                    listener.onScrollEnd(getFrameAt(currentX));
                }
            }
        }
    }

    private TimelineFrame getFrameAt(float x) {
        // Clamped to a valid index; with no frames the index is 0 and the frame is null.
        int i = Math.max(0, Math.min((int) getFramePosition(x), frames.size() - 1));
        return new TimelineFrame(i, frames.isEmpty() ? null : frames.get(i));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The text is a fifth of the view's height, so it fits the bubbles, which take the upper
        // half.
        itemPaint.setTextSize(getHeight() / 5f);
        // Drawn after the children, so the bubbles lie over the frames.
        for (BubbleItem item : items) {
            RectF r = itemRect(item);
            itemPaint.setColor(item.getColor());
            canvas.drawRoundRect(r, r.height() / 4, r.height() / 4, itemPaint);
            itemPaint.setColor(item == selectedItem ? Color.YELLOW : Color.WHITE);
            if (item.getTitle() != null) {
                canvas.drawText(item.getTitle(), r.left + 4, r.bottom - r.height() / 3, itemPaint);
            }
        }
        if (audioHighlight.width > 0) {
            // The cursor sits at the centre of the screen and shows currentX, so a strip position
            // p is drawn at width / 2 + p − currentX; the same mapping places the bubbles.
            float left = getWidth() / 2f + timeToPosition(audioHighlight.startTime) - currentX;
            canvas.drawRect(left, getHeight() / 2f, left + audioHighlight.width, getHeight(), audioHighlight.paint);
        }
        if (drawMarkers) {
            // The cursor line is drawn last, over the bubbles.
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), markerPaint);
        }
    }

    /** The trimmed span of the sound on the sound trim screen: from its start time, width pixels long (0: none). */
    public final AudioHighlight audioHighlight = new AudioHighlight();

    public class AudioHighlight {
        private final Paint paint = new Paint();
        private long startTime;
        private float width;

        AudioHighlight() {
            paint.setColor(Color.argb(0x80, 0x7E, 0xD3, 0x21));
        }

        public void setStartTime(long startTime) {
            // Only setWidth redraws, so setting the start time first and the width after shows
            // both at once.
            this.startTime = startTime;
        }

        public void setWidth(float width) {
            this.width = width;
            invalidate();
        }
    }

    /** The percentage last told to the listeners; the same one is not told again. */
    public void setLastNotifiedPercentage(float percent) {
        lastNotifiedPercentage = percent;
    }

    /** In play mode the strip follows the player and does not tell the listeners. */
    public void setPlayMode(boolean playMode) {
        this.playMode = playMode;
    }

    /** In trim mode the strip has no padding of its own (the cells' margins give the room). */
    public void setTrimMode(boolean trimMode) {
        // Only read in onSizeChanged, so a change shows after the next size change, and padding
        // already set stays in place.
        this.trimMode = trimMode;
    }

    public void setDrawMarkers(boolean drawMarkers) {
        this.drawMarkers = drawMarkers;
        invalidate();
    }

    public void setFirstCellMarginLeft(int margin) {
        frameAdapter.setLeftMargin(margin);
    }

    public void setLastCellMarginRight(int margin) {
        frameAdapter.setRightMargin(margin);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setTimelinePositionChangedListener(TimelinePositionChangedListener listener) {
        positionListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    // region Auto scroll (while a trim handle is held at an edge)

    public boolean isAutoScrollStopped() {
        return autoScrollStep == 0;
    }

    public void startAutoScrollForward() {
        // The step is 4 dp per tick either way.
        startAutoScroll(DisplayUtils.dpToPx(4));
    }

    public void startAutoScrollBackward() {
        startAutoScroll(-DisplayUtils.dpToPx(4));
    }

    public void stopAutoScroll() {
        autoScrollStep = 0;
        removeCallbacks(autoScroller);
    }

    private void startAutoScroll(int step) {
        autoScrollStep = step;
        // Any chain already posted is removed first, so only one runs at the new step.
        removeCallbacks(autoScroller);
        post(autoScroller);
    }

    private void autoScroll() {
        if (autoScrollStep != 0) {
            scrollBy(autoScrollStep, 0);
            // Posting every 16 ms repeats the step about once per display frame.
            postDelayed(autoScroller, 16);
        }
    }

    // endregion

    // region Text and sound bubbles (in the upper half of the strip)

    public void setItems(List<BubbleItem> items) {
        this.items = items;
        invalidate();
    }

    public List<BubbleItem> getItems() {
        return items;
    }

    public BubbleItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(BubbleItem item) {
        selectedItem = item;
        invalidate();
    }

    public void setTimelineListener(TimelineListener listener) {
        timelineListener = listener;
    }

    /** Where the bubble shows: from its start time (or the frame position a screen moved it to) for its duration. */
    public RectF itemRect(BubbleItem item) {
        float start = timeToPosition(item.getStartTime());
        // A frame position of 0 or more, set while a bubble is moved, overrides its start time for
        // placement.
        float x = item.getFramePosition() >= 0 ? item.getFramePosition() * cellWidth : start;
        float left = getWidth() / 2f + x - currentX;
        // The width is the pixel span of the bubble's time range, whatever its left edge.
        return new RectF(left, 0, left + timeToPosition(item.getStartTime() + item.getDuration()) - start, getHeight() / 2f);
    }

    /** A touch that starts on a bubble selects and drags it instead of scrolling the strip. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && timelineListener != null) {
            touchedItem = null;
            // All bubbles are tested, so the last one that contains the touch, which is drawn on
            // top, wins.
            for (BubbleItem item : items) {
                if (itemRect(item).contains(e.getX(), e.getY())) {
                    touchedItem = item;
                }
            }
            if (touchedItem != null) {
                touchX = e.getX();
                setSelectedItem(touchedItem);
                timelineListener.onClipTouchDown(touchedItem);
                // Consuming the down stops the RecyclerView from scrolling for the rest of this
                // gesture.
                return true;
            }
        } else if (touchedItem != null) {
            BubbleItem item = touchedItem;
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The offset is measured from where the touch began, not from the previous move.
                timelineListener.onClipDragged(item, e.getX() - touchX);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchedItem = null;
                timelineListener.onClipReleased(item);
            }
            return true;
        }
        // Touches outside the bubbles, or any touch while no TimelineListener is set, scroll the
        // strip as usual.
        return super.dispatchTouchEvent(e);
    }

    // endregion
}
