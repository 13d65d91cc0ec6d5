/*
 * Static wrappers over android.util.Log that send every message under one fixed tag and choose the
 * level by method; the Throwable form logs at error level with its stack trace.
 */
package unnamed;

import android.util.Log;

/** Log of the settings backup and restore (and of a few app-start steps), written to android.util.Log. */
public final class BackupLogger {
    private static final String TAG = "Backup";

    private BackupLogger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
