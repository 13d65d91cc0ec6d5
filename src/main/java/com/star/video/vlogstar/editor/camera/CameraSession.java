/*
 * Holds the state of one stop-motion session: the listener told when it ends, the take that
 * collects every hold's frames, and the video time recorded so far, which isFull compares against
 * the ten-second cap.
 */
package com.star.video.vlogstar.editor.camera;

/**
 * A stop-motion session: every hold of the record button adds its frames to one file, up to 10 s
 * of video.
 */
public class CameraSession {
    /**
     * The cap in microseconds, the same unit as timeUs.
     */
    static final long LIMIT_US = 10000000L;

    /**
     * Hears the end of a session: the limit reached (or Done finishing the session early), then, for
     * the limit, the session's file finished (on the main thread).
     */
    public interface CameraSessionListener {
        void onRecordingLimitReached();

        void onRecordingFinished();
    }

    CameraSessionListener listener;
    /** The session's file, opened by the first hold. */
    CameraRecorder.Take take;
    /** Video time recorded so far. */
    long timeUs;

    CameraSession(CameraSessionListener listener) {
        this.listener = listener;
    }

    boolean isFull() {
        return timeUs >= LIMIT_US;
    }
}
