/*
 * Callback that hands one grabbed preview frame to its receiver as a Bitmap.
 */
package com.star.video.vlogstar.editor.camera;

import android.graphics.Bitmap;

/** Receives a frame grabbed from the camera preview (on the main thread). */
public interface PictureListener {
    void onFrameCaptured(Bitmap frame);
}
