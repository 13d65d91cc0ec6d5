/*
 * Splits an integer range into a clamped frame count and a per-frame step.
 */
package unnamed;

public class FrameMath {

    public static int computeFrameCount(int from, int to) {
        // For example, 0 to 1000 gives 20; 0 to 50 gives 2; 0 to 5000 gives 60.
        return Math.max(2, Math.min(60, (to - from) / 50));
    }

    public static int computeStep(int from, int to, int frameCount) {
        return (to - from) / frameCount;
    }
}
