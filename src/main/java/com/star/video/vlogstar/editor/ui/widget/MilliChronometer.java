/*
 * Keeps real elapsed time as counted (spans already closed) plus now - base for the running span,
 * and scales it by fpsSpeed/30 to get video time. start, stop and reset move base and counted.
 * updateText computes shownMs, and dispatchTick writes it as a duration or, in frame mode, as a
 * frame count at 30 fps. stop removes any queued TICK message, so no tick stays pending once the
 * count halts.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DurationFormatter;

/**
 * Shows how much video a take has recorded: at a capture rate (fps speed) below the 30 fps it plays
 * at, as in time-lapse, the time grows slower than the clock. Time mode counts from zero and shows
 * the time; frame mode (stop motion) shows the frames and goes on from the count of the last hold.
 */
public class MilliChronometer extends TextView {
    private static final int PLAYBACK_FPS = 30;
    static final int TICK = 2;

    boolean running;
    private final Handler ticks = new ChronometerTickHandler(this);
    private boolean frameMode;
    private int fpsSpeed = PLAYBACK_FPS;
    /** When the running count began, and the clock time counted before it. */
    private long base, counted;
    private long shownMs;

    public MilliChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText(SystemClock.elapsedRealtime());
        dispatchTick();
    }

    /** Frames captured a second. */
    public void setFpsSpeed(int fps) {
        fpsSpeed = fps;
    }

    public void setTimeMode() {
        frameMode = false;
        start();
    }

    public void setFrameMode() {
        frameMode = true;
        start();
    }

    private void start() {
        // base moves to now but counted is kept, so a new start adds to the earlier total; only
        // reset clears it.
        base = SystemClock.elapsedRealtime();
        running = true;
        ticks.removeMessages(TICK);
        ticks.sendMessage(Message.obtain(ticks, TICK));
    }

    /** Stops counting; the count so far stays. */
    public void stop() {
        long now = SystemClock.elapsedRealtime();
        // Only a running count adds its span, so calling stop twice does not count the time
        // between the calls.
        if (running) {
            counted += now - base;
        }
        running = false;
        ticks.removeMessages(TICK);
        updateText(now);
        dispatchTick();
    }

    public void stopFrameCount() {
        stop();
    }

    public void stopCounting() {
        stop();
    }

    /** Back to zero; a running count goes on from zero. */
    public void reset() {
        counted = 0;
        // Moving base as well as clearing counted keeps a running count from jumping back to its
        // old span.
        base = SystemClock.elapsedRealtime();
        updateText(base);
        dispatchTick();
    }

    public void resetCounter() {
        reset();
    }

    /** The video time counted, in ms. */
    public long getTimeElapsed() {
        // Example: fpsSpeed 15 and 10 s of clock time give 10000 * 15 / 30 = 5000 ms of video. The
        // product is taken in long before the division, so short spans aren't rounded away early.
        return (counted + (running ? SystemClock.elapsedRealtime() - base : 0)) * fpsSpeed / PLAYBACK_FPS;
    }

    /** Takes the video time counted up to now; dispatchTick shows it. */
    void updateText(long now) {
        shownMs = (counted + (running ? now - base : 0)) * fpsSpeed / PLAYBACK_FPS;
    }

    void dispatchTick() {
        // Frame mode turns ms into frames at the playback rate: 2000 ms gives 2000 * 30 / 1000 =
        // 60.
        setText(frameMode ? String.valueOf(shownMs * PLAYBACK_FPS / 1000) : DurationFormatter.format(shownMs));
    }
}
