/*
 * Plays frames first..last as a boomerang on a worker thread. play stops any earlier worker, then
 * starts a new Worker that reads each Bitmap from the FrameSource, posts it to the view and sleeps
 * for interval. stop only flags and interrupts the worker; the worker posts the stop task itself
 * when its loop ends, so that task runs after the loop, not inside stop.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a run of frames from a FrameSource, first to last and back again (boomerang), each for
 * the current interval, over and over until stopped. Frames are read on a worker thread and shown
 * on the main thread, where the listener hears of them too.
 */
public class ImageSequencePlayer extends ImageView {

    public interface FrameSource {
        int getFrameCount();

        Bitmap getFrameBitmap(int index);
    }

    public interface Listener {
        void onStart();

        void onStop();

        void onFrame(int index);
    }

    Listener listener;
    private Worker worker;
    /**
     * Volatile because the worker reads it before every sleep, so a new value applies from the
     * next frame.
     */
    volatile int interval = 200;

    public ImageSequencePlayer(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** How long each frame shows, in ms; also for a run already playing. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void play(FrameSource source, int first, int last) {
        stop();
        worker = new Worker(this, source, first, last);
        worker.start();
    }

    public void stop() {
        if (worker != null) {
            // Setting stopped before the interrupt makes frame posts that are already queued skip
            // themselves. The interrupt cuts the current sleep short, so the worker leaves its
            // loop at once.
            worker.stopped = true;
            worker.interrupt();
            worker = null;
        }
    }

    static class Worker extends Thread {
        /** The player the frames are shown on. */
        final ImageSequencePlayer player;
        private final FrameSource source;
        private final int first;
        private final int last;
        volatile boolean stopped;

        Worker(ImageSequencePlayer player, FrameSource source, int first, int last) {
            super("ImageSequencePlayer");
            this.player = player;
            this.source = source;
            this.first = first;
            this.last = last;
        }

        @Override
        public void run() {
            player.post(new ImageSequenceStartTask(this));
            int index = first;
            int step = 1;
            try {
                while (!stopped) {
                    Bitmap frame = source.getFrameBitmap(index);
                    int shown = index;
                    // frame and shown are effectively final locals, so the posted task shows the
                    // frame that was read and not a later index. The stopped check drops the task
                    // if stop came in between.
                    player.post(() -> {
                        if (!stopped) {
                            player.setImageBitmap(frame);
                            player.listener.onFrame(shown);
                        }
                    });
                    Thread.sleep(player.interval);
                    // Reverses at the ends: with first 0 and last 2 the indices run 0, 1, 2, 1, 0,
                    // 1, and so on. When first equals last the step flips every time and the clamp
                    // keeps index at first.
                    if (index + step > last || index + step < first) {
                        step = -step;
                    }
                    index = Math.max(first, Math.min(last, index + step));
                }
            } catch (InterruptedException e) {
                // stopped
            }
            player.post(new ImageSequenceStopTask(this));
        }
    }
}
