/*
 * Declares the per-frame pixel effect the encoders apply, as FilterRenderer does.
 */
package unnamed;

/** A picture effect the encoders draw on each frame: ARGB pixels, row by row, changed in place. */
public interface FrameFilter {
    void apply(int[] pixels, int width, int height);
}
