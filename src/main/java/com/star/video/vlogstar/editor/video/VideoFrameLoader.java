/*
 * The worker thread and the callers share frames, next and paused under the loader's monitor. take
 * hands out the next frame or waits, while loadFrames and resume wake it with notifyAll and
 * release ends it. Decoding and the listener call happen outside the lock, so calls from other
 * threads wait only for take, not for a decode. A frame already taken when pause or a new list
 * arrives is still decoded and reported.
 */
package com.star.video.vlogstar.editor.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.FrameBitmapCache;
import unnamed.Logger;

/**
 * Decodes the pictures of timeline frames into FrameBitmapCache on a thread of its own, one frame
 * after the other, and tells the listener about each frame as it is done (on that thread). A new
 * list replaces the one being loaded.
 */
public class VideoFrameLoader {

    public interface FrameListener {
        void onFrame(VideoFrame frame);
    }

    private FrameListener listener;
    private List<VideoFrame> frames = new ArrayList<>();
    private int next;
    private boolean paused;
    private Thread worker;

    public void setOnFrameLoadedListener(FrameListener listener) {
        this.listener = listener;
    }

    /** Starts loading the frames' pictures; pictures already in the cache are not read again. */
    public synchronized void loadFrames(List<VideoFrame> frames) {
        // A copy, so later changes to the caller's list don't reach the worker.
        this.frames = new ArrayList<>(frames);
        next = 0;
        paused = false;
        // A worker that is already running is only woken by notifyAll to start on the new list.
        if (worker == null) {
            worker = new Thread(this::work, "VideoFrameLoader");
            worker.start();
        }
        notifyAll();
    }

    /** Goes through the same frames again from the first (the listener hears of each again). */
    public synchronized void reload() {
        loadFrames(frames);
    }

    /** Holds the loading after the frame being read, until resume or a new list. */
    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    /** Stops the thread; the loader can start again with loadFrames. */
    public synchronized void release() {
        // Clearing worker is what ends the thread. take throws as soon as the current thread is no
        // longer worker, whether that thread was waiting or comes back after a decode.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        frames = new ArrayList<>();
    }

    /** The next frame to load; waits while paused or done, and ends a released thread. */
    private synchronized VideoFrame take() throws InterruptedException {
        while (true) {
            // A thread left from before release, or replaced by a later loadFrames, sees it is not
            // worker and leaves here, so a replaced thread takes no more frames.
            if (Thread.currentThread() != worker) {
                throw new InterruptedException();
            }
            if (!paused && next < frames.size()) {
                return frames.get(next++);
            }
            wait();
        }
    }

    private void work() {
        try {
            while (true) {
                VideoFrame frame = take();
                try {
                    String file = frame.getFile();
                    // A picture that fails to decode is not cached, but the listener still hears
                    // of the frame.
                    if (file != null && FrameBitmapCache.getInstance().get(file) == null) {
                        Bitmap picture = BitmapFactory.decodeFile(file);
                        if (picture != null) {
                            FrameBitmapCache.getInstance().put(file, picture);
                        }
                    }
                    // Read once into a local, so a listener changed from another thread can't
                    // differ between the null check and the call.
                    FrameListener l = listener;
                    if (l != null) {
                        l.onFrame(frame);
                    }
                } catch (RuntimeException e) {
                    // A failing frame is logged and the thread goes on with the next one.
                    Logger.log(e);
                }
            }
        } catch (InterruptedException e) {
            // released: this thread ends
        }
    }
}
