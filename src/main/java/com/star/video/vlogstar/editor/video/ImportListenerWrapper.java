/*
 * Wraps each callback in a Runnable and posts it to a Handler on the main looper. The caller's
 * listener therefore runs on the main thread, in the order the import reported.
 */
package com.star.video.vlogstar.editor.video;

import android.os.Handler;
import android.os.Looper;

import com.star.video.vlogstar.editor.entity.VideoClip;

import java.util.List;

/**
 * Hands an import's callbacks to the caller's listener (if any) on the main thread, since the import
 * itself runs on a worker thread.
 */
class ImportListenerWrapper implements ClipImporter.ImportListener {

    final ClipImporter importer;
    final ClipImporter.ImportListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ImportListenerWrapper(ClipImporter importer, ClipImporter.ImportListener listener) {
        this.importer = importer;
        this.listener = listener;
    }

    private void post(Runnable call) {
        // With no listener, the call is dropped instead of posted.
        if (listener != null) {
            handler.post(call);
        }
    }

    @Override
    public void onStarted() {
        post(listener::onStarted);
    }

    @Override
    public void onError(Exception e) {
        post(() -> listener.onError(e));
    }

    @Override
    public void onClipsImported(List<VideoClip> clips, boolean multiple) {
        post(() -> listener.onClipsImported(clips, multiple));
    }
}
