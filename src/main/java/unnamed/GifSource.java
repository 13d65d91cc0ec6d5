/*
 * Decodes a whole GIF file in memory with Glide's StandardGifDecoder and serves its frames as
 * pixel arrays by time; the duration is the sum of all frame delays. getPixels only moves forward,
 * so callers must ask in non-decreasing time. The bitmap provider hands out fresh objects and
 * frees nothing, leaving them to the garbage collector.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The frames of a GIF file for VideoWriter, read in time order with Glide's GIF decoder; one pass lasts the GIF's duration. */
public class GifSource implements VideoWriter.Source, GifDecoder.BitmapProvider {
    private final StandardGifDecoder decoder = new StandardGifDecoder(this);
    private final int duration;
    private int[] pixels;
    private int frameEnd;

    public GifSource(String path) throws IOException {
        // Any status other than OK refuses the file, so a partly read GIF fails here.
        if (decoder.read(Files.readAllBytes(new File(path).toPath())) != GifDecoder.STATUS_OK) {
            throw new IOException("Cannot read GIF " + path);
        }
        int total = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // Glide gives frame delays in ms.
            total += decoder.getDelay(i);
        }
        duration = total;
    }

    @Override
    public int getWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getHeight() {
        return decoder.getHeight();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int[] getPixels(int timeMs) {
        // Advances while no frame is decoded yet or the time has reached the end of the current
        // frame, stopping at the last frame. Delays of 100, 100 and 200 give frame ends 100, 200
        // and 400: time 250 decodes up to the third frame, and times past 400 keep returning it.
        while (pixels == null || timeMs >= frameEnd && decoder.getCurrentFrameIndex() < decoder.getFrameCount() - 1) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // frameEnd becomes the end time of the frame just decoded.
            frameEnd += decoder.getDelay(decoder.getCurrentFrameIndex());
            // A new array for each frame, so an array returned earlier is not overwritten.
            pixels = new int[getWidth() * getHeight()];
            frame.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        }
        return pixels;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(int[] array) {
    }
}
