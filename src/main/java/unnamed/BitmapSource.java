/*
 * Wraps one Bitmap as a VideoWriter source of zero duration: its pixels are copied once into an
 * ARGB array in the constructor, and every getPixels call returns that same array whatever the
 * time.
 */
package unnamed;

import android.graphics.Bitmap;

/** A still picture for VideoWriter. */
public class BitmapSource implements VideoWriter.Source {
    private final int width;
    private final int height;
    private final int[] pixels;

    public BitmapSource(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int[] getPixels(int timeMs) {
        return pixels;
    }
}
