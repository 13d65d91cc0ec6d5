/*
 * Exports one clip to an MP4 file: configuration setters come first, then a single setClip call
 * does all the work on the calling thread. setClip opens separate extractors for the video and
 * audio tracks and sizes the output's track count from them. It runs the video first because its
 * result, the source time the output starts at, decides where audio begins. Each track is copied
 * sample by sample (copy), re-encoded frame by frame (encodeVideo), or decoded and resampled
 * (stretchAudio). All three map source times through the speed settings and report progress as a
 * percentage of the range, while a cancel flag set from another thread is checked on every sample
 * or frame.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The clip encoder: writes a clip's file, or a range of it, to a new MP4. Video samples are copied
 * as they are (the range then starts at the sync frame at or before its start, and a speed change
 * only moves their times) unless a re-encode or a filter is asked: then frames are decoded, drawn
 * and encoded again, exactly over the range. Audio is copied, or decoded and stretched when its
 * speed changes.
 */
public class VideoExporter {
    private final Context context;
    private String outputPath;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean rotationEnabled = true;
    private boolean effectsEnabled = true;
    private boolean saveToGallery;
    private boolean reencode;
    private boolean sourceIsVideo = true;
    /**
     * Default cap for re-encoded video; also the rate given to the encoder's format.
     */
    private int frameRate = 30;
    /**
     * Range as set by setRange, in ms; an endMs below 0 means up to the end of the file.
     */
    private long startMs;
    private long endMs = -1;
    private SpeedSettings speedSettings;
    private FrameFilter filter;
    private ExportListener listener;
    /**
     * Written by cancelExport, possibly from another thread, and read by the loops through
     * isStopped, hence volatile.
     */
    private volatile boolean stopped;

    public interface ExportListener {
        void onProgress(int progress);
    }

    private VideoExporter(Context context) {
        this.context = context;
    }

    public static VideoExporter create(Context context, VideoProject project) {
        return new VideoExporter(context);
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }

    public void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }

    /** Keeps the source's rotation in the output (on by default). */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    /** With effects off a filter is not drawn. */
    public void setEffectsEnabled(boolean enabled) {
        this.effectsEnabled = enabled;
    }

    /** The engine posts no notification; kept for the screens that turn it off. */
    public void setShowNotification(boolean show) {
    }

    /** The highest frame rate of re-encoded video. */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** The part of the clip to write, in ms. */
    public void setRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public void setSpeedSettings(SpeedSettings speedSettings) {
        this.speedSettings = speedSettings;
    }

    public void setSaveToGallery(boolean saveToGallery) {
        this.saveToGallery = saveToGallery;
    }

    public void setFilter(FrameFilter filter) {
        this.filter = filter;
    }

    public void setReencode(boolean reencode) {
        this.reencode = reencode;
    }

    /** Whether the clip comes from a real video rather than a photo rendered to one (for the log). */
    public void setSourceIsVideo(boolean sourceIsVideo) {
        this.sourceIsVideo = sourceIsVideo;
    }

    public void setProgressListener(ExportListener listener) {
        this.listener = listener;
    }

    /** Stops a running export, which then throws CancelOperationException. */
    public void cancelExport(boolean stop) {
        // Only sets the flag; a running loop sees it at its next sample or frame.
        this.stopped = stop;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Writes the clip to the output path with the settings made so far. */
    public void setClip(VideoClip clip) throws IOException {
        String src = clip.getFile();
        Logger.d("export " + src + (sourceIsVideo ? " (video)" : " (photo)") + " to " + outputPath);
        // Video and audio are read by separate extractors so each track can be walked on its own.
        MediaExtractor video = videoEnabled ? MediaCodecs.open(src, null, "video/") : null;
        MediaExtractor audio = audioEnabled ? MediaCodecs.open(src, null, "audio/") : null;
        MediaFormat videoFormat = video == null ? null : MediaCodecs.format(video);
        MediaFormat audioFormat = audio == null ? null : MediaCodecs.format(audio);
        // Range in µs: setRange(2000, 5000) gives from 2,000,000 and to 5,000,000, while an endMs
        // of -1 leaves to at Long.MAX_VALUE so no sample is cut.
        long from = startMs * 1000, to = endMs < 0 ? Long.MAX_VALUE : endMs * 1000;
        MediaFormat main = videoFormat != null ? videoFormat : audioFormat;
        // Length used for progress: for a 10 s file and the range above, min(5,000,000,
        // 10,000,000) - 2,000,000 = 3,000,000 µs; with no known duration it is 0 and no progress
        // is reported.
        long total = main != null && main.containsKey(MediaFormat.KEY_DURATION)
                ? Math.min(to, main.getLong(MediaFormat.KEY_DURATION)) - from : 0;
        // Rotation is read from the video format only when it is kept; otherwise 0 is written.
        int rotation = rotationEnabled && video != null ? MediaCodecs.getInt(videoFormat, MediaFormat.KEY_ROTATION, 0) : 0;
        // One output track per stream read here, e.g. 2 for a clip with both streams on.
        MediaCodecs.Sink sink = new MediaCodecs.Sink(outputPath, (video == null ? 0 : 1) + (audio == null ? 0 : 1), rotation);
        try {
            // Audio samples are copied only at normal speed; any other speed re-times the sound
            // itself, so the track is declared as AAC with the source's sample rate and channel
            // count.
            boolean copyAudio = speedSettings == null || speedSettings.speed == 1f;
            // The audio track is added before the video path runs.
            int audioTrack = audio == null ? -1 : sink.add(copyAudio ? audioFormat
                    : MediaCodecs.aacFormat(audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
            long origin = from;
            if (video != null) {
                // Re-encoding is chosen when asked, or when a filter is set and effects are on;
                // the copy path returns the sync sample it started at, the encode path returns
                // from.
                origin = reencode || filter != null && effectsEnabled ? encodeVideo(video, sink, from, to, total)
                        : copy(video, sink, sink.add(videoFormat), -1, from, to, total);
            }
            if (audio == null) {
                return;
            } else if (copyAudio) {
                // Audio starts at the video's origin so both tracks share time zero; its progress
                // counts only without video, so the listener is not driven by both tracks.
                copy(audio, sink, audioTrack, origin, origin, to, video == null ? total : 0);
            } else {
                stretchAudio(audio, audioFormat, sink, audioTrack, origin, to);
            }
        } finally {
            // Both extractors are released and the output closed even when the export is cancelled
            // or fails.
            if (video != null) {
                video.release();
            }
            if (audio != null) {
                audio.release();
            }
            sink.close();
        }
        if (saveToGallery) {
            // Asks the media scanner to index the new file so gallery apps list it.
            MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, null);
        }
    }

    private long map(long timeUs) {
        // Output time of a source time, unchanged when no speed is set; callers always take
        // map(time) - map(origin) so output times start at 0.
        return speedSettings == null ? timeUs : speedSettings.map(timeUs);
    }

    private void progress(long doneUs, long totalUs) {
        // Integer percent capped at 100, e.g. 1,500,000 of 3,000,000 µs gives 50; nothing is sent
        // without a listener or a positive total.
        if (listener != null && totalUs > 0) {
            listener.onProgress((int) Math.min(100, doneUs * 100 / totalUs));
        }
    }

    /**
     * Copies the samples timed before to, timed from origin on the output; an origin below 0 (video)
     * is found as the last sync sample at or before from. Returns the origin.
     */
    private long copy(MediaExtractor extractor, MediaCodecs.Sink sink, int track, long origin, long from, long to,
                      long total) throws IOException {
        ByteBuffer buffer = MediaCodecs.sampleBuffer(MediaCodecs.format(extractor));
        // Starts at the sync sample at or before from, as copied video can only start decoding on
        // one.
        extractor.seekTo(from, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // Samples from the last sync sample seen, held until the start is known.
        List<Object[]> held = origin < 0 ? new ArrayList<>() : null;
        while (true) {
            // Checked on every sample, so cancelExport takes effect at the next one.
            MediaCodecs.check(this::isStopped);
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            // The end of the stream (size below 0) or the first sample at or after to ends the
            // copy; to itself is excluded.
            if (size < 0 || time >= to) {
                break;
            }
            buffer.position(0).limit(size);
            // Only the sync bit of the sample flags is passed to the output.
            int flags = extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC;
            // While at or before from, or before any sync sample is seen, samples are gathered
            // rather than written.
            if (held != null && (time <= from || origin < 0)) {
                if (flags != 0) {
                    // A later sync sample at or before from becomes the start, and the samples
                    // held before it are no longer needed to decode from there.
                    origin = time;
                    held.clear();
                }
                if (origin >= 0) {
                    // Held as a byte array because buffer is refilled by the next read.
                    held.add(new Object[]{MediaCodecs.bytes(buffer), time, flags});
                }
            } else if (time >= origin) {
                if (held != null) {
                    // Trace: with sync samples at 0 s and 2 s and from at 2.5 s, origin becomes 2
                    // s, samples from 2 s to 2.5 s are held, and the first later sample writes
                    // them from 0 on before itself.
                    for (Object[] sample : held) {
                        sink.write(track, ByteBuffer.wrap((byte[]) sample[0]), map((Long) sample[1]) - map(origin), (Integer) sample[2]);
                    }
                    held = null;
                }
                sink.write(track, buffer, map(time) - map(origin), flags);
                progress(time - from, total);
            }
            extractor.advance();
        }
        // A range that ends before any sample past from still writes what was held.
        if (held != null) {
            for (Object[] sample : held) {
                sink.write(track, ByteBuffer.wrap((byte[]) sample[0]), map((Long) sample[1]) - map(origin), (Integer) sample[2]);
            }
        }
        return origin;
    }

    private long encodeVideo(MediaExtractor extractor, MediaCodecs.Sink sink, long from, long to, long total)
            throws IOException {
        // Arrays let the decode callback keep state: the encoder, made on the first frame once its
        // size is known, and the next frame slot.
        MediaCodecs.Encoder[] encoder = new MediaCodecs.Encoder[1];
        // With frameRate 30 the period is 33,333 µs.
        long period = 1000000L / frameRate;
        long[] next = {Long.MIN_VALUE};
        MediaCodecs.decode(extractor, from, to, (data, time, format) -> {
            long out = map(time) - map(from);
            // Frames closer than the frame rate allows are dropped.
            if (out + period / 2 < next[0]) {
                return;
            }
            next[0] = out + period;
            int w = format.getInteger(MediaFormat.KEY_WIDTH), h = format.getInteger(MediaFormat.KEY_HEIGHT);
            // Frames become ARGB so the filter works on plain pixels, and then NV12 for the
            // encoder.
            int[] pixels = MediaCodecs.toArgb(data, format);
            if (filter != null && effectsEnabled) {
                // The filter changes the pixel array in place.
                filter.apply(pixels, w, h);
            }
            if (encoder[0] == null) {
                encoder[0] = new MediaCodecs.Encoder(MediaCodecs.videoFormat(w, h, frameRate), sink, -1, 0);
            }
            encoder[0].feed(MediaCodecs.toNv12(pixels, w, h), out);
            progress(time - from, total);
        }, this::isStopped);
        if (encoder[0] != null) {
            encoder[0].finish();
        }
        // Output starts exactly at from, so audio is aligned from there.
        return from;
    }

    /** Decodes the sound, fits each piece to the length the speed gives it and encodes it as AAC. */
    private void stretchAudio(MediaExtractor extractor, MediaFormat format, MediaCodecs.Sink sink, int track,
                              long from, long to) throws IOException {
        // Sound is handled as 16-bit PCM, 2 bytes per sample per channel.
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaCodecs.Encoder encoder = new MediaCodecs.Encoder(MediaCodecs.aacFormat(rate, channels), sink, track,
                rate * channels * 2);
        long[] written = {0};
        MediaCodecs.decode(extractor, from, to, (data, time, pcmFormat) -> {
            byte[] pcm = MediaCodecs.bytes(data);
            // Source end time of this piece: its frames, pcm.length / (2 × channels), turned into
            // µs at the sample rate.
            long end = time + pcm.length / (2 * channels) * 1000000L / rate;
            // Frames due in total up to this piece's mapped end, minus those already written, so
            // rounding does not build up over pieces; e.g. if map(end) - map(from) is 11,609 µs at
            // 44,100 Hz, 511 frames are due, and with none written this piece becomes 511 frames.
            int count = (int) ((map(end) - map(from)) * rate / 1000000L - written[0]);
            // A piece with nothing due is dropped.
            if (count > 0) {
                // Its time follows the frames already written, so the output has no gaps.
                encoder.feed(MediaCodecs.stretch(pcm, 2 * channels, count), written[0] * 1000000L / rate);
                written[0] += count;
            }
        }, this::isStopped);
        encoder.finish();
    }
}
