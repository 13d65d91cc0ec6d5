/*
 * Reaches DatabaseHelper's private static sInstance through reflection. It closes the helper held
 * there, if any, and sets the field to null, so the next getInstance call builds a new one.
 */
package com.star.video.vlogstar.editor;

import com.star.video.vlogstar.editor.db.DatabaseHelper;

import java.lang.reflect.Field;

/** Closes the app's database after a test, so that the next test opens a fresh one. */
public final class TestDatabase {
    private TestDatabase() {
    }

    public static void close() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((DatabaseHelper) instance.get(null)).close();
        instance.set(null, null);
    }
}
