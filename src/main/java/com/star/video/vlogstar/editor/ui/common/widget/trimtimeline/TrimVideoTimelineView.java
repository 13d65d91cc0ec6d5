/*
 * Shows a clip as a row of square thumbnails between two handle-wide margins, and maps trim times
 * in ms to x positions and back. Times are what is stored: startTrim, endTrim and pointerPosition
 * are ms, and placeHandles recomputes handle x from them before every draw and hit test. On
 * ACTION_DOWN the nearest hit handle is picked; on MOVE the finger delta is turned into ms and
 * clamped against the other handle. On UP the drag end and final range are reported, or an
 * untouched tap seeks. With an owner, thumbnails, drawing and touch handling are all skipped.
 * Until onSizeChanged creates the handles, draws and touches are ignored.
 */
package com.star.video.vlogstar.editor.ui.common.widget.trimtimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

import unnamed.Logger;
import unnamed.MediaUtils;

/**
 * On a screen of its own: one clip's thumbnails across the width with a start and an end handle
 * (times in ms) and a playback pointer; the handles are dragged (a long touch grabs the nearest
 * one), a tap seeks. Inside a TrimTimelineView: the scrolling frame strip under that view's
 * handles, which does all the trimming.
 */
public class TrimVideoTimelineView extends VideoTimelineView {

    /** What the trim screens hear; the trim type and whether the start handle was let go. */
    public interface TimelineListener {
        void onLeftTrimChanged(int time);

        void onRightTrimChanged(int time);

        void onTrimRangeChanged(int startMs, int endMs);

        void onTrimDragChanged(int trimType, boolean startHandle);

        void seekTo(int ms);
    }

    /**
     * Null only through the XML constructor; non-null turns off everything this class draws or
     * handles itself.
     */
    private final TrimTimelineView owner;
    /**
     * The margin on each side; the thumbnails and the time scale span getWidth() - 2 *
     * handleWidth.
     */
    private final int handleWidth = getResources().getDimensionPixelSize(R.dimen.trim_tools_handler_width);
    private final Paint shadePaint = new Paint();
    private TrimHandleView startHandle;
    private TrimHandleView endHandle;
    private final TrimPointer pointer = new TrimPointer();
    /**
     * The handle under the finger, or null; changed only by setDragging.
     */
    private TrimHandle dragged;
    private TimelineListener listener;
    private VideoClip clip;
    /**
     * Replaced as a whole by initTimeline; a loader thread stops once this no longer refers to its
     * own array.
     */
    private Bitmap[] thumbnails = new Bitmap[0];
    /**
     * With 0, toX returns handleWidth for every time and toMs returns 0.
     */
    private int duration;
    private int startTrim;
    private int endTrim;
    private int pointerPosition;
    private int trimType;
    /**
     * Becomes true once a handle is dragged or the finger slides past the touch slop. An ACTION_UP
     * that finds it false is a tap and seeks.
     */
    private boolean moved;
    boolean longPressEnabled;
    /**
     * The x of the last applied move while dragging; otherwise it stays at the down point, so the
     * slop is measured from there.
     */
    float lastTouchX;
    /**
     * Posted on a down that hits no handle. It is removed on a move past the slop, on up or on
     * cancel; if it survives, it runs performLongClick.
     */
    private final Runnable longPress = this::performLongClick;

    public TrimVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        owner = null;
        setTrimMode(true);
        setDrawMarkers(false);
        shadePaint.setColor(0x7b000000);
        // Long clicks go to TimelineLongClickListener, which is given this view. Only this
        // constructor sets up the long click, trim mode, no markers and the shade color.
        setOnLongClickListener(new TimelineLongClickListener(this));
    }

    public TrimVideoTimelineView(TrimTimelineView owner, Context context) {
        super(context);
        // An owned view sets none of trim mode, markers, shade or long click.
        this.owner = owner;
    }

    public void setTrimViewListener(TimelineListener listener) {
        this.listener = listener;
    }

    public void setLongTouchEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    public void setClip(VideoClip clip) {
        setVideoClip(clip);
    }

    public void setVideoClip(VideoClip clip) {
        this.clip = clip;
        // Reloads thumbnails, but initTimeline returns early until the view has a size.
        initTimeline();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    public int getStartTrim() {
        return startTrim;
    }

    public void setStartTrim(int startTrim) {
        this.startTrim = startTrim;
        invalidate();
    }

    public int getEndTrim() {
        return endTrim;
    }

    public void setEndTrim(int endTrim) {
        this.endTrim = endTrim;
        invalidate();
    }

    /** 0 trim (keeps the range), 1 cut (removes it), 2 split (at the start handle only). */
    public void setTrimType(int trimType) {
        this.trimType = trimType;
        invalidate();
    }

    /** True when the end handle is the selected one. */
    public boolean getSelectionState() {
        // The handles are null before the first layout, so this is false then, and moveTrim moves
        // the start.
        return endHandle != null && endHandle.isSelected();
    }

    public void setPointerVisible(boolean visible) {
        pointer.setVisible(visible);
        invalidate();
    }

    public void setPointerPosition(int ms) {
        pointerPosition = ms;
        invalidate();
    }

    /** Back to no range, the start handle selected and the pointer hidden. */
    public void reset() {
        // No listener call is made; the screen has to reset its own copy of the range.
        startTrim = endTrim = 0;
        trimType = 0;
        pointer.setVisible(false);
        if (startHandle != null) {
            startHandle.setSelected(true);
            endHandle.setSelected(false);
        }
        invalidate();
    }

    public void refreshTrim() {
        invalidate();
    }

    /** Moves the selected handle by ms (within the clip and the other handle). */
    public void moveTrim(int ms) {
        // The listener must be set, since it is called without a check. Example: duration 10000,
        // start 2000, end 5000, start selected, moveTrim(-3000) gives max(0, min(5000, -1000)) =
        // 0.
        if (getSelectionState()) {
            endTrim = Math.max(startTrim, Math.min(duration, endTrim + ms));
            listener.onRightTrimChanged(endTrim);
        } else {
            startTrim = Math.max(0, Math.min(endTrim, startTrim + ms));
            listener.onLeftTrimChanged(startTrim);
        }
        // The range is reported on every step here, while a drag reports it only on release.
        listener.onTrimRangeChanged(startTrim, endTrim);
        invalidate();
    }

    public void activate() {
        setEnabled(true);
    }

    public void enable() {
        setEnabled(true);
    }

    public void resume() {
        setEnabled(true);
    }

    public void deactivate() {
        setEnabled(false);
    }

    public void disable() {
        setEnabled(false);
    }

    public void pause() {
        setEnabled(false);
    }

    /** Reads the clip's thumbnails for the width, one square cell each, off the main thread. */
    public void initTimeline() {
        int height = getHeight();
        // Rounds up so the strip is covered: width 1000, handleWidth 20, height 100 gives (960 +
        // 99) / 100 = 10 cells, the last clipped in dispatchDraw. A height of 0 gives no cells.
        int count = height > 0 ? (getWidth() - 2 * handleWidth + height - 1) / height : 0;
        if (owner != null || clip == null || count <= 0) {
            return;
        }
        Bitmap[] cells = new Bitmap[count];
        // Assigning the new array first makes any earlier loader stop at its next loop check,
        // since thumbnails no longer equals its cells.
        thumbnails = cells;
        String file = clip.getFile();
        long length = clip.getDuration();
        new Thread(() -> {
            for (int i = 0; i < cells.length && thumbnails == cells; i++) {
                try {
                    // Samples the middle of cell i's share of the clip: with 4 cells and a length
                    // of 8000, the times are 1000, 3000, 5000 and 7000, in the units
                    // clip.getDuration returns.
                    Bitmap frame = MediaUtils.getFrameAtTime(file, (2 * i + 1) * length / (2 * cells.length));
                    if (frame != null) {
                        // Cropped to a height-by-height square, with the source frame recycled.
                        // postInvalidate is used because this runs off the main thread.
                        cells[i] = ThumbnailUtils.extractThumbnail(frame, height, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        postInvalidate();
                    }
                } catch (Exception e) {
                    // A failing frame leaves its cell empty, and the loop goes on with the next
                    // one.
                    Logger.log(e);
                }
            }
        }, "TrimThumbnails").start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (owner == null) {
            // The handles are recreated with the new height on every size change, so the start
            // handle is selected again and any drag state is dropped. The ms fields survive, so
            // positions return on the next draw.
            startHandle = new TrimHandleView(TrimHandle.HandleAlignment.LEFT, handleWidth, h, 0, 0);
            endHandle = new TrimHandleView(TrimHandle.HandleAlignment.RIGHT, handleWidth, h, 0, 0);
            startHandle.setSelected(true);
            pointer.setVerticalBounds(0, h);
            initTimeline();
        }
    }

    private float toX(int ms) {
        // Example: width 1000, handleWidth 20, duration 10000: 2500 ms maps to 20 + 2500 * 960 /
        // 10000 = 260.
        return handleWidth + (duration > 0 ? (float) ms * (getWidth() - 2 * handleWidth) / duration : 0);
    }

    private int toMs(float x) {
        int width = getWidth() - 2 * handleWidth;
        // The inverse of toX, rounded and clamped to 0..duration: x 260 gives round(240 * 10000 /
        // 960) = 2500, and x 0 gives 0.
        return width > 0 ? Math.max(0, Math.min(duration, Math.round((x - handleWidth) * duration / width))) : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (owner != null || startHandle == null) {
            return;
        }
        int h = getHeight();
        canvas.save();
        // Keeps the last, partial cell out of the right margin.
        canvas.clipRect(handleWidth, 0, getWidth() - handleWidth, h);
        for (int i = 0; i < thumbnails.length; i++) {
            if (thumbnails[i] != null) {
                canvas.drawBitmap(thumbnails[i], handleWidth + i * h, 0, null);
            }
        }
        canvas.restore();
        // Handle positions follow the latest ms values, even when a setter has changed them since
        // the last draw.
        placeHandles();
        float start = startHandle.getPosition(), end = endHandle.getPosition();
        // Type 0 shades outside the range, 1 shades inside it, and 2 shades nothing. The shade is
        // drawn before the handles so they stay on top.
        if (trimType == 0) {
            canvas.drawRect(handleWidth, 0, start, h, shadePaint);
            canvas.drawRect(end, 0, getWidth() - handleWidth, h, shadePaint);
        } else if (trimType == 1) {
            canvas.drawRect(start, 0, end, h, shadePaint);
        }
        startHandle.draw(canvas, start);
        endHandle.draw(canvas, end);
        pointer.setPosition(toX(pointerPosition));
        pointer.draw(canvas, pointer.getPosition());
    }

    /** Puts the handles where their times are. */
    private void placeHandles() {
        startHandle.setPosition(toX(startTrim));
        endHandle.setPosition(toX(endTrim));
        // A split deactivates the end handle, so it is neither drawn nor hit, and findHandleAt
        // only returns the start.
        endHandle.setActive(trimType != 2);
    }

    /** The active handle nearest to x. */
    TrimHandle findHandleAt(float x) {
        if (startHandle == null) {
            return null;
        }
        placeHandles();
        // Ties go to the start handle: with the start at 100 and the end at 300, x 200 returns the
        // start.
        boolean end = endHandle.isActive() && Math.abs(x - endHandle.getPosition()) < Math.abs(x - startHandle.getPosition());
        return end ? endHandle : startHandle;
    }

    /** Starts (or ends) dragging a handle, which becomes the selected one. */
    void setDragging(boolean dragging, TrimHandle handle) {
        if (handle == null) {
            return;
        }
        // On release only the drag is cleared; the selection stays with the handle last dragged.
        this.dragged = dragging ? handle : null;
        handle.setDragging(dragging);
        if (dragging) {
            startHandle.setSelected(handle == startHandle);
            endHandle.setSelected(handle == endHandle);
            // Keeps the closing ACTION_UP from counting as a tap.
            moved = true;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (owner != null) {
            return super.onTouchEvent(event);
        }
        // Returns false so the gesture is not consumed while disabled, before layout or without a
        // listener.
        if (!isEnabled() || startHandle == null || listener == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastTouchX = x;
                // Hit tests must see the current ms positions even if no draw has happened since a
                // setter ran.
                placeHandles();
                float startHit = startHandle.distanceTo(x, event.getY());
                float endHit = endHandle.distanceTo(x, event.getY());
                // When both handles hit, the nearer wins and ties go to the start handle.
                if (endHit != -1 && (startHit == -1 || endHit < startHit)) {
                    setDragging(true, endHandle);
                } else if (startHit != -1) {
                    setDragging(true, startHandle);
                } else if (longPressEnabled) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == startHandle) {
                    // The finger's pixel delta is added to the handle's x and converted back to
                    // ms, capped at endTrim so the handles never cross. Example: start 2000 sits
                    // at x 212 with the scale above; a move of +48 gives x 260, so the start
                    // becomes 2500.
                    startTrim = Math.min(endTrim, toMs(toX(startTrim) + x - lastTouchX));
                    listener.onLeftTrimChanged(startTrim);
                } else if (dragged == endHandle) {
                    // Floored at startTrim for the same reason.
                    endTrim = Math.max(startTrim, toMs(toX(endTrim) + x - lastTouchX));
                    listener.onRightTrimChanged(endTrim);
                } else if (Math.abs(x - lastTouchX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    removeCallbacks(longPress);
                    moved = true;
                }
                if (dragged != null) {
                    // Updated only while dragging, so each MOVE applies just its own delta.
                    lastTouchX = x;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragged != null) {
                    // Read before setDragging clears dragged.
                    boolean start = dragged == startHandle;
                    setDragging(false, dragged);
                    listener.onTrimDragChanged(trimType, start);
                    listener.onTrimRangeChanged(startTrim, endTrim);
                } else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pointerPosition = toMs(x);
                    listener.seekTo(pointerPosition);
                }
                invalidate();
                return true;
        }
        // Other actions are consumed too, so the gesture stays with this view.
        return true;
    }
}
