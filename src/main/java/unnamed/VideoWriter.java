/*
 * Encodes a picture source into a video-only MP4 once size, duration, background and output path
 * are set. render works out the frame count from the duration and asks the source for pixels at
 * each frame's time. Those pixels are fitted on the background colour at the output size,
 * converted to NV12 and fed to the encoder with evenly spaced timestamps. The same pixel array
 * returned again is converted only once.
 */
package unnamed;

import com.star.video.vlogstar.editor.exception.SurfaceIllegalStateException;

import java.io.IOException;

/**
 * Renders a picture source (a photo or a GIF) to an MP4 clip of the given duration and size:
 * frames at 30 fps, each picture fitted on the background colour.
 */
public class VideoWriter {
    private static final int FPS = 30;
    private final Source source;
    private float[] backgroundColor;
    /**
     * In ms; starts as the source's duration, 0 for a still picture.
     */
    private int duration;
    /**
     * Width and height are 0 until set; render uses them as the frame size.
     */
    private int width;
    private int height;
    private ProjectSettings.Orientation orientation;
    private String outputPath;

    /** A still picture or an animation, read as ARGB pixels at a time. */
    public interface Source {
        int getWidth();

        int getHeight();

        /** The length of the animation in ms; 0 for a still picture. */
        int getDuration();

        int[] getPixels(int timeMs);
    }

    public VideoWriter(Source source) {
        this.source = source;
        this.duration = source.getDuration();
    }

    /** Red, green, blue and alpha in 0..1; null leaves black. */
    public void setBackgroundColor(float[] rgba) {
        this.backgroundColor = rgba;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setOrientation(ProjectSettings.Orientation orientation) {
        this.orientation = orientation;
    }

    public ProjectSettings.Orientation getOrientation() {
        return orientation;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void render() throws IOException, SurfaceIllegalStateException {
        float[] c = backgroundColor == null ? new float[]{0, 0, 0, 1} : backgroundColor;
        // Packs the colour as ARGB, e.g. {1, 0.5, 0, 1} gives alpha 255, red 255, green 128, blue
        // 0, i.e. 0xFFFF8000.
        int background = Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16
                | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        // One track and no rotation.
        MediaCodecs.Sink sink = new MediaCodecs.Sink(outputPath, 1, 0);
        try {
            MediaCodecs.Encoder encoder = new MediaCodecs.Encoder(MediaCodecs.videoFormat(width, height, FPS), sink, -1, 0);
            // E.g. 1000 ms gives 30 frames and 1010 ms gives 31; a duration of 0 still gives one
            // frame.
            int frames = Math.max(1, (int) Math.ceil(duration * FPS / 1000.0));
            int[] last = null;
            byte[] frame = null;
            for (int i = 0; i < frames; i++) {
                // Frame i asks for source time i * 1000 / 30 ms, rounded down.
                int[] pixels = source.getPixels(i * 1000 / FPS);
                // A still picture is converted once and fed again for every frame.
                if (pixels != last) {
                    // Compared by reference, so only a new array from the source is fitted and
                    // converted again.
                    last = pixels;
                    // fit places the source pixels on a width × height canvas filled with the
                    // background.
                    frame = MediaCodecs.toNv12(MediaCodecs.fit(pixels, source.getWidth(), source.getHeight(),
                            0, false, width, height, background), width, height);
                }
                // Timestamps in µs, e.g. frame 3 at 100,000.
                encoder.feed(frame, i * 1000000L / FPS);
            }
            // Runs before the finally block closes the sink.
            encoder.finish();
        } finally {
            // The output is closed even when encoding throws.
            sink.close();
        }
    }
}
