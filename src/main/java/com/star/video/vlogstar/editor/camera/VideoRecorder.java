/*
 * Declares only the listener through which a recorder reports each take's start, failure and end
 * to its screen.
 */
package com.star.video.vlogstar.editor.camera;

/** What a recorder of takes tells its screen. */
public interface VideoRecorder {

    /** Hears a take start, fail or stop; all on the main thread. */
    interface RecordingListener {
        void onRecordingStarted();

        void onRecordingFailed(String message);

        /** The take's file, or null when nothing was kept (a take under a second, or no frame). */
        void onRecordingStopped(String path);
    }
}
