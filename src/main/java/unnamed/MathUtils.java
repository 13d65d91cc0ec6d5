/*
 * Converts whole degrees to float radians, e.g. 90 gives about 1.5708.
 */
package unnamed;

public final class MathUtils {
    private MathUtils() {
    }

    /** A rotation in degrees as an angle in radians. */
    public static float rotationToAngle(int rotation) {
        return (float) Math.toRadians(rotation);
    }
}
