/*
 * Holds a fixed path the app writes camera output to, worked out once when the class is first
 * loaded.
 */
package com.star.video.vlogstar.editor;

import android.os.Environment;

import java.io.File;

/** Fixed places the app writes to. */
public final class Constants {
    /** The gallery's camera folder: camera takes go there when "save to gallery" is on. */
    public static final String DCIM_DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath();

    private Constants() {
    }
}
