/*
 * Derives an output frame from a source size and an aspect ratio, without reading the stored
 * settings.
 */
package unnamed;

import android.graphics.Point;

/** Output frame sizes for a project's orientation. */
public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    /**
     * The frame for the orientation: the long side of width x height, and the short side it gives at
     * the aspect ratio (long / short), turned for portrait and both short for square.
     */
    public static Point getOutputSize(int width, int height, ProjectSettings.Orientation orientation, float aspectRatio) {
        int longSide = Math.max(width, height);
        // Only the longer input side is used, so 1080x1920 and 1920x1080 give the same result: at
        // 16/9 the short side is round(1920 / 1.777…) = 1080.
        int shortSide = Math.round(longSide / aspectRatio);
        if (orientation == ProjectSettings.Orientation.LANDSCAPE) {
            return new Point(longSide, shortSide);
        }
        return orientation == ProjectSettings.Orientation.PORTRAIT ? new Point(shortSide, longSide) : new Point(shortSide, shortSide);
    }
}
