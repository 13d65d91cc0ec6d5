/*
 * Measures distance to the centre as a straight line, so points at equal distance form a circle.
 */
package unnamed;

/** A round sharp part of a tilt-shift picture, of radius distance around the centre. */
public class RadialFilterShape extends FilterShape {
    @Override
    float distanceTo(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }
}
