/*
 * Holds the width and height of an export resolution, fixed at construction.
 */
package unnamed;

/** Frame size of the chosen export resolution, long side first (e.g. 1280x720). */
public class VideoQuality {
    private final int width;
    private final int height;

    public VideoQuality(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
