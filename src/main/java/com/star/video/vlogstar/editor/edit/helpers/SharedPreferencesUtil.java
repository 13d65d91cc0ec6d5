/*
 * Writes a single boolean flag to private app preferences.
 */
package com.star.video.vlogstar.editor.edit.helpers;

import android.content.Context;

/** Small app flags kept in the "app_flags" preferences. */
public final class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
    }

    /** Remembers that the user has started a project from the list. */
    public static void setFirst(Context context, boolean first) {
        // apply writes in the background and returns nothing, so a failed write is not seen here.
        context.getSharedPreferences("app_flags", Context.MODE_PRIVATE).edit().putBoolean("first", first).apply();
    }
}
