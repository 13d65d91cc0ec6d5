/*
 * Builds a fixed number of loudness bars for a sound. MediaCodecs opens an audio track and decodes
 * it, handing each decoded buffer, with its time and format, to a callback. The callback places
 * every sample in the bar for its time and keeps the largest absolute value there. The bars are
 * then divided by the largest one, so results run from 0 to 1. durationMs, not the decoded length,
 * sets the bar width.
 */
package unnamed;

import android.content.res.AssetManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.star.video.vlogstar.editor.exception.UnsupportedAudioFileFormatException;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * The waveform of a sound: its audio decoded to PCM and cut into bars over its length, each bar
 * the loudest sample in it, scaled so the loudest bar is 1.
 */
public class WaveformDecoder {

    /**
     * Reads path as a plain file, with no asset manager.
     */
    public float[] decode(String path, long durationMs, int bars) throws IOException, UnsupportedAudioFileFormatException {
        return decode(path, null, durationMs, bars);
    }

    /** Reads path from the assets when assets is given. */
    public float[] decode(String path, AssetManager assets, long durationMs, int bars)
            throws IOException, UnsupportedAudioFileFormatException {
        MediaExtractor extractor = MediaCodecs.open(path, assets, "audio/");
        if (extractor == null) {
            throw new UnsupportedAudioFileFormatException("No audio track in " + path);
        }
        float[] peaks = new float[bars];
        // Clamped to at least 1 µs so the division below never divides by zero. With a zero
        // duration, every sample after time 0 falls in the last bar.
        long totalUs = Math.max(1, durationMs * 1000);
        try {
            MediaCodecs.decode(extractor, 0, Long.MAX_VALUE, (data, time, format) -> {
                int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                // The decoded bytes are read as 16-bit little-endian samples, interleaved by
                // channel.
                ShortBuffer samples = data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                for (int i = 0; i < samples.limit(); i++) {
                    // i / channels is the frame index. Example: at 44100 Hz stereo, i = 88200 is
                    // frame 44100, which is 1,000,000 µs after the buffer's time.
                    long at = time + (long) (i / channels) * 1000000L / rate;
                    // Example: durationMs 10000 with 100 bars gives 100,000 µs per bar, so a
                    // sample at 2,500,000 µs lands in bar 25. Samples past the stated duration all
                    // go into the last bar.
                    int bar = (int) Math.min(bars - 1, at * bars / totalUs);
                    // Dividing by 32768 maps a sample into 0..1; the most negative value, -32768,
                    // gives exactly 1.
                    peaks[bar] = Math.max(peaks[bar], Math.abs(samples.get(i) / 32768f));
                }
            }, null);
        } finally {
            // Released even when decoding throws.
            extractor.release();
        }
        float loudest = 0;
        for (float peak : peaks) {
            loudest = Math.max(loudest, peak);
        }
        // Skipped when every bar is 0, so silence stays all zeros instead of becoming NaN from 0 /
        // 0.
        for (int i = 0; i < bars && loudest > 0; i++) {
            peaks[i] /= loudest;
        }
        return peaks;
    }
}
