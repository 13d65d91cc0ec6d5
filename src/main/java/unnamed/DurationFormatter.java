/*
 * Formats millisecond times as minutes, seconds and tenths.
 */
package unnamed;

import java.util.Locale;

/** Times in ms as the screens show them. */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** Minutes, seconds and tenths: 65400 gives "1:05.4"; a negative time shows as 0. */
    public static String format(long ms) {
        ms = Math.max(0, ms);
        // Minutes do not roll over into hours and tenths are cut, not rounded: 3600000 gives
        // "60:00.0" and 1999 gives "0:01.9".
        return String.format(Locale.US, "%d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }
}
