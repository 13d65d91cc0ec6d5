/*
 * Maps source time to output time for a clip with one sped-up or slowed-down span.
 */
package unnamed;

/** A playback speed applied to the part of a clip between start and end (ms); the rest keeps its speed. */
public class SpeedSettings {
    final float speed;
    final int start;
    final int end;

    public SpeedSettings(float speed, int start, int end) {
        this.speed = speed;
        this.start = start;
        this.end = end;
    }

    /** The time (us) a source time takes in the output. */
    long map(long timeUs) {
        long from = start * 1000L, to = end * 1000L;
        if (timeUs <= from) {
            return timeUs;
        }
        // With speed 2, start 1000 ms and end 3000 ms, a source time of 4000000 us maps to 1000000
        // + 2000000 / 2 + 1000000 = 3000000 us; after the span the offset stays fixed.
        return from + (long) ((Math.min(timeUs, to) - from) / speed) + Math.max(0, timeUs - to);
    }
}
