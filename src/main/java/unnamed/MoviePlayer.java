/*
 * A single playback thread runs play, which decodes the video track straight to the Surface and
 * paces each frame by its presentation time divided by the playback state's speed. Other threads
 * steer it through fields the loop reads: seekTo sets a target, pause and resume flip paused, and
 * requestStop sets stopRequested. Each change under the player's monitor calls notifyAll to wake
 * the loop from await. A seek shows its frame even while paused, and reaching the end time either
 * rewinds and plays on or pauses and reports. Job starts the thread and posts callbacks to the
 * main thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Plays the video track of a file on a Surface (without sound), each frame when it is due at the
 * playback state's speed, between a start and an end time in ms (the callers set them through
 * setStartTime and setEndTime); at the end it loops, or rewinds, pauses and says so. A Job
 * runs it on a thread of its own.
 */
public class MoviePlayer {
    private static final long TIMEOUT_US = 10000;

    public interface Callback {
        /** The end of the range was reached without looping. */
        void onPlaybackStopped();

        /** The sound failed (this player plays none). */
        void onPlaybackError(Exception ex);

        /** The video could not be played. */
        void onPlayerError(Exception ex);
    }

    private final File file;
    private final Surface surface;
    private final PlaybackState state;
    private final int width;
    private final int height;
    private final int rotation;
    /**
     * Start and end are in ms; end defaults to no limit.
     */
    private volatile int start;
    private volatile int end = Integer.MAX_VALUE;
    /**
     * A pending seek in ms, or -1 when none is pending.
     */
    private volatile int seekTarget;
    private volatile long position;
    private volatile boolean looping;
    /**
     * paused and stopRequested are read and written only under the player's monitor.
     */
    private boolean paused = true;
    private boolean stopRequested;

    public MoviePlayer(File file, Surface surface, PlaybackState state) throws IOException {
        this.file = file;
        this.surface = surface;
        this.state = state;
        // The file is opened here only to read size and rotation; play opens it again.
        MediaExtractor extractor = MediaCodecs.open(file.getPath(), null, "video/");
        if (extractor == null) {
            throw new IOException("no video track in " + file);
        }
        MediaFormat format = MediaCodecs.format(extractor);
        extractor.release();
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        rotation = MediaCodecs.getInt(format, MediaFormat.KEY_ROTATION, 0);
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public int getVideoRotation() {
        return rotation;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Start of the range, ms. */
    public void setStartTime(int startMs) {
        start = startMs;
    }

    /** End of the range, ms. */
    public void setEndTime(int endMs) {
        end = endMs;
    }

    public synchronized boolean isPlaying() {
        return !paused && !stopRequested;
    }

    /** Time of the frame shown last, in microseconds. */
    public long getCurrentPosition() {
        return position;
    }

    /** Shows the frame at ms (playing on from there if playing). */
    public synchronized void seekTo(int ms) {
        seekTarget = ms;
        // position jumps to the target at once, before the frame is decoded.
        position = ms * 1000L;
        notifyAll();
    }

    private synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    /** Waits while paused with nothing to show; false once stopping. */
    private synchronized boolean await(boolean showing) throws InterruptedException {
        // Sleeps only while paused, with no seek pending and no seek frame still owed; resume,
        // seek and stop all wake it.
        while (paused && !showing && seekTarget < 0 && !stopRequested) {
            wait();
        }
        return !stopRequested;
    }

    private void play(Job job) throws IOException, InterruptedException {
        MediaExtractor extractor = MediaCodecs.open(file.getPath(), null, "video/");
        MediaFormat format = MediaCodecs.format(extractor);
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // The Surface goes to the decoder, so releasing an output buffer with render true draws it
        // there.
        decoder.configure(format, surface, null, 0);
        decoder.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        // showFrom is the time in us of the owed seek frame, or -1 when none is owed; baseWall and
        // basePts pin a wall-clock moment to a frame time for pacing.
        long showFrom = -1;
        long baseWall = -1;
        long basePts = 0;
        float speed = 0;
        boolean atEnd = false;
        try {
            while (await(showFrom >= 0)) {
                if (atEnd && !isPaused()) {
                    // the stream ended while paused: playing goes on from the start
                    atEnd = false;
                    seekTo(start);
                }
                int seek = seekTarget;
                if (seek >= 0) {
                    seekTarget = -1;
                    // Jumps to the sync sample before the target and flushes the decoder, dropping
                    // queued frames; showFrom then hides every frame before the target.
                    extractor.seekTo(seek * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    decoder.flush();
                    inputDone = atEnd = false;
                    showFrom = seek * 1000L;
                }
                int in = inputDone ? -1 : decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    // A negative size marks the end, and an empty END_OF_STREAM buffer is queued
                    // once.
                    inputDone = size < 0;
                    decoder.queueInputBuffer(in, 0, Math.max(0, size), inputDone ? 0 : extractor.getSampleTime(),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // Timeouts and format or buffer changes give negative values, and the loop simply
                // goes round again.
                if (out < 0) {
                    continue;
                }
                long pts = info.presentationTimeUs;
                // Frames before the seek target are decoded but not drawn.
                boolean show = info.size > 0 && pts >= showFrom;
                if (show) {
                    if (showFrom >= 0 || isPaused() || speed != state.getSpeed()) {
                        // a seek, a pause or a new speed: pacing starts again from this frame
                        baseWall = -1;
                    }
                    speed = state.getSpeed();
                    if (baseWall < 0) {
                        baseWall = System.nanoTime() / 1000;
                        basePts = pts;
                    }
                    // A frame is due at baseWall plus its elapsed frame time over speed, e.g. at
                    // speed 2 a frame 1,000,000 us after basePts is due 500,000 us after baseWall.
                    long wait = baseWall + (long) ((pts - basePts) / speed) - System.nanoTime() / 1000;
                    if (wait > 0 && showFrom < 0) {
                        // The seek frame is drawn at once; other frames sleep until due, with the
                        // wait split into ms and ns for Thread.sleep.
                        Thread.sleep(wait / 1000, (int) (wait % 1000) * 1000);
                    }
                    showFrom = -1;
                    position = pts;
                }
                decoder.releaseOutputBuffer(out, show);
                boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Only while playing does the end-of-stream frame, or any frame at or past end,
                // end the range; end goes from ms to us, e.g. 5000 gives 5,000,000.
                if (!isPaused() && (eos || pts >= end * 1000L)) {
                    // Without looping: pause, post onPlaybackStopped and rewind so the start frame
                    // shows. With looping: only rewind.
                    if (!looping) {
                        setPaused(true);
                        job.stopped();
                    }
                    seekTo(start);
                } else {
                    // While paused the end is remembered, and the first step after resume rewinds
                    // to start.
                    atEnd |= eos;
                }
            }
        } finally {
            // The codec and extractor are released however the loop ends, including on stop or an
            // exception.
            decoder.stop();
            decoder.release();
            extractor.release();
        }
    }

    private synchronized boolean isPaused() {
        return paused;
    }

    /** Runs a player on its own thread (through a TaskRunnable); the callbacks come on the main thread. */
    public static class Job {
        /** The work the thread runs. */
        interface Body {
            void run() throws Exception;
        }

        /** Hears the failure that ended the work. */
        interface ErrorListener {
            void onError(Exception e);
        }

        private final MoviePlayer player;
        private final Callback callback;
        /**
         * Bound to the main looper, so the posted callbacks run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Thread thread;
        final Body body;
        final ErrorListener errorListener;
        final Object lock = new Object();
        boolean finished;

        public Job(MoviePlayer player, Callback callback) {
            this.player = player;
            this.callback = callback;
            body = () -> player.play(this);
            // Failures handed to this listener are posted to callback.onPlayerError on the main
            // thread.
            errorListener = e -> handler.post(() -> callback.onPlayerError(e));
        }

        /** Plays at once instead of waiting for resume. */
        public void setAutoPlay(boolean autoPlay) {
            // Without it the player stays paused and shows only the first frame.
            player.setPaused(!autoPlay);
        }

        public void execute() {
            // A seek to start is queued first, so the start frame is shown even while paused.
            player.seekTo(player.start);
            thread = new Thread(new TaskRunnable(this), "MoviePlayer");
            thread.start();
        }

        public void pause() {
            player.setPaused(true);
        }

        public void resume() {
            player.setPaused(false);
        }

        public void requestStop() {
            // Taken under the player's monitor, as await is, so the wait is woken; the loop ends
            // at its next await and then releases its codec.
            synchronized (player) {
                player.stopRequested = true;
                player.notifyAll();
            }
        }

        /** Returns once the thread's work has ended (at once if it never started). */
        public void waitForStop() {
            synchronized (lock) {
                // A job whose thread never started returns at once; on interruption the interrupt
                // flag is kept and the method returns without waiting further.
                while (thread != null && !finished) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        void stopped() {
            handler.post(callback::onPlaybackStopped);
        }

        /** The thread's last step, after waiters are woken; the stop itself was reported already. */
        void finish() {
            Logger.debug("MoviePlayer job finished");
        }
    }
}
