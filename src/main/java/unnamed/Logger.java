/*
 * Every method funnels into one of two writers: messages go to Log.println at a level fixed by the
 * method called, and throwables go to Log.e with their stack trace. The many names are aliases: d,
 * debug and logDebug log at DEBUG, logWarning at WARN, error and logError with a pattern at ERROR,
 * and the other pattern methods at INFO.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log, and the stand-in for its analytics host: every name callers use (events and page
 * names too) writes to android.util.Log. A message with arguments is a String.format pattern.
 */
public final class Logger {
    private static final String TAG = "VlogStar";

    private Logger() {
    }

    private static void write(int priority, String fmt, Object... args) {
        // Without arguments the message is printed as is, so a '%' in it cannot make String.format
        // throw, and a null message prints as "null"; Locale.US keeps decimals written with a dot.
        Log.println(priority, TAG, args.length == 0 ? String.valueOf(fmt) : String.format(Locale.US, fmt, args));
    }

    private static void write(Throwable t) {
        // The throwable's toString is the message, and its stack trace follows it.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void d(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }

    public static void debug(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }

    public static void logDebug(String fmt, Object... args) { write(Log.DEBUG, fmt, args); }

    public static void log(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void log(Throwable t) { write(t); }

    public static void info(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logInfo(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logFormat(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logEvent(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logPage(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logScreen(String fmt, Object... args) { write(Log.INFO, fmt, args); }

    public static void logWarning(String fmt, Object... args) { write(Log.WARN, fmt, args); }

    public static void error(String fmt, Object... args) { write(Log.ERROR, fmt, args); }

    public static void error(Throwable t) { write(t); }

    public static void logError(String fmt, Object... args) { write(Log.ERROR, fmt, args); }

    public static void logError(Throwable t) { write(t); }

    public static void e(Throwable t) { write(t); }

    public static void logException(Throwable t) { write(t); }

    public static void report(Throwable t) { write(t); }
}
