/*
 * Describes the sharp region of a tilt-shift blur and how blurred any point is next to it;
 * FilterRenderer reads blur for each pixel and changes the fields directly. distanceTo measures
 * the distance from the line through the centre, and a subclass can replace it.
 */
package unnamed;

/**
 * The sharp part of a tilt-shift picture, in picture units (0..1): here a band of width distance
 * through the centre at angle (radians); RadialFilterShape is a disc.
 */
public class FilterShape {
    float centerX = 0.5f;
    float centerY = 0.5f;
    float distance = 0.3f;
    float angle;

    public float[] getCenter() {
        // A new array on each call, so callers can't move the centre through it.
        return new float[]{centerX, centerY};
    }

    public float getDistance() {
        return distance;
    }

    public float getAngle() {
        return angle;
    }

    /** How far the point lies from the sharp part: 0 inside, growing outside. */
    float distanceTo(float x, float y) {
        // Perpendicular distance from the line through the centre at angle: with angle 0 it is |y
        // - centerY|, a horizontal band.
        return Math.abs((y - centerY) * (float) Math.cos(angle) - (x - centerX) * (float) Math.sin(angle));
    }

    /** How blurred the point is: 0 inside half the distance, 1 from the distance on. */
    float blur(float x, float y) {
        // With distance 0.3, points within 0.15 stay sharp, and a point 0.225 away gives 0.225 /
        // 0.15 - 1 = 0.5.
        return Math.max(0f, Math.min(1f, distanceTo(x, y) / (distance / 2) - 1));
    }
}
