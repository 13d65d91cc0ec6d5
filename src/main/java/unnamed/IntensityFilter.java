/*
 * A VideoFilter that carries a strength value, set at construction and changeable later.
 */
package unnamed;

/** A filter with a strength from 0 to 1 (drawn plain, so the strength is kept but not drawn). */
public class IntensityFilter extends VideoFilter {
    /**
     * Volatile, so a strength set on one thread is seen by another thread without locking.
     */
    private volatile float intensity;

    public IntensityFilter(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
