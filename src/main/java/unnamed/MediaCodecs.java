/*
 * Reads, transcodes and writes media with MediaCodec through ByteBuffers. open selects one track,
 * and decode runs it through a decoder and hands each buffer in range to an Output. A video Output
 * can turn frames to ARGB with toArgb, place them with fit, turn them to NV12 with toNv12 and give
 * them to an Encoder; audio goes through bytes and stretch. Each Encoder drains into a Sink, whose
 * muxer starts only once its last expected track is added.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.star.video.vlogstar.editor.exception.CancelOperationException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The media engine's shared steps: one track of a file read with MediaExtractor, decoded and
 * encoded by MediaCodec through its ByteBuffers, and written to an MP4 with MediaMuxer. Frames
 * travel as ARGB pixels between the decoder (YUV 4:2:0) and the encoder (NV12).
 */
final class MediaCodecs {
    /**
     * Each dequeue waits at most 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    private MediaCodecs() {
    }

    /** Takes the decoded buffers of a track (YUV frames or 16-bit PCM) with their times. */
    interface Output {
        /**
         * format is the decoder's latest output format, which gives the buffer's size, stride and
         * colour layout; data spans only the decoded bytes.
         */
        void take(ByteBuffer data, long timeUs, MediaFormat format) throws IOException;
    }

    /** A flag the long loops read to stop early. */
    interface Cancellable {
        boolean isCancelled();
    }

    static void check(Cancellable c) throws CancelOperationException {
        if (c != null && c.isCancelled()) {
            throw new CancelOperationException();
        }
    }

    /** An extractor on the file with its first track of the kind ("video/" or "audio/") selected; null when it has none. */
    static MediaExtractor open(String path, AssetManager assets, String kind) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // With assets, path is an asset name opened through its descriptor range; without assets,
        // path is a file path.
        if (assets == null) {
            extractor.setDataSource(path);
        } else {
            AssetFileDescriptor fd = assets.openFd(path);
            extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            // A prefix match, so "video/" picks any video MIME type; only the first match is
            // selected.
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(kind)) {
                extractor.selectTrack(i);
                return extractor;
            }
        }
        extractor.release();
        return null;
    }

    static MediaFormat format(MediaExtractor extractor) {
        return extractor.getTrackFormat(extractor.getSampleTrackIndex());
    }

    static int getInt(MediaFormat format, String key, int fallback) {
        return format.containsKey(key) ? format.getInteger(key) : fallback;
    }

    /** A buffer for one compressed sample of the track. */
    static ByteBuffer sampleBuffer(MediaFormat format) {
        // Falls back to 1 << 20 bytes (1 MiB) when the format gives no largest input size.
        return ByteBuffer.allocate(getInt(format, MediaFormat.KEY_MAX_INPUT_SIZE, 1 << 20));
    }

    /**
     * Decodes the selected track from the sync sample before fromUs up to toUs, and hands every
     * decoded buffer timed in [fromUs, toUs) to out.
     */
    static void decode(MediaExtractor extractor, long fromUs, long toUs, Output out, Cancellable c) throws IOException {
        MediaFormat format = format(extractor);
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        decoder.configure(format, null, null, 0);
        decoder.start();
        // Decoding must begin at a sync sample because later frames depend on it; the frames
        // before fromUs are decoded and then dropped below.
        extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (true) {
                check(c);
                int in = inputDone ? -1 : decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    long time = extractor.getSampleTime();
                    // The first sample at or past toUs is not decoded. An empty END_OF_STREAM
                    // buffer goes in its place, so the decoder flushes the frames it holds.
                    inputDone = size < 0 || time >= toUs;
                    decoder.queueInputBuffer(in, 0, inputDone ? 0 : size, time,
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's own format replaces the track's, so out reads the real stride
                    // and colour layout.
                    format = decoder.getOutputFormat();
                } else if (index >= 0) {
                    ByteBuffer data = decoder.getOutputBuffer(index);
                    if (info.size > 0 && info.presentationTimeUs >= fromUs && info.presentationTimeUs < toUs) {
                        // Narrows data to the decoded bytes, which out reads from position to
                        // limit.
                        data.limit(info.offset + info.size).position(info.offset);
                        out.take(data, info.presentationTimeUs, format);
                    }
                    decoder.releaseOutputBuffer(index, false);
                    // Returns only after the end-of-stream output, so every frame queued before it
                    // has come out.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        } finally {
            decoder.stop();
            decoder.release();
        }
    }

    static MediaFormat videoFormat(int width, int height, int fps) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Semi-planar YUV 4:2:0, the NV12 layout that toNv12 produces.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Four bits per pixel with a floor of 1 Mbit/s: 1280 x 720 gives 3,686,400, while 320 x
        // 240 gives 307,200 and so 1,000,000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1000000, width * height * 4));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /** AAC-LC at the rate and channels given, with the codec config the muxer needs before the encoder runs. */
    static MediaFormat aacFormat(int rate, int channels) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int index = 0;
        // index ends at the first table rate not above rate, e.g. 44100 walks past 96000, 88200,
        // 64000 and 48000 to index 4; any rate below 7350 stops at the last entry.
        while (index < rates.length - 1 && rates[index] > rate) {
            index++;
        }
        // Packs, from the top, five bits of object type, four of the rate index and four of
        // channels into sixteen bits, stored as two bytes with the high byte first.
        int config = 2 << 11 | index << 7 | channels << 3;
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) (config >> 8), (byte) config}));
        return format;
    }

    /** An MP4 of a known number of tracks; the muxer starts once the last track is added. */
    static final class Sink {
        final MediaMuxer muxer;
        private final int tracks;
        private int added;

        Sink(String path, int tracks, int rotation) throws IOException {
            this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.tracks = tracks;
            muxer.setOrientationHint(rotation);
        }

        /**
         * Every track must be added before any write, since the muxer starts only when the count
         * of added tracks reaches tracks.
         */
        int add(MediaFormat format) {
            int track = muxer.addTrack(format);
            if (++added == tracks) {
                muxer.start();
            }
            return track;
        }

        void write(int track, ByteBuffer data, long timeUs, int flags) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.set(data.position(), data.remaining(), timeUs, flags);
            muxer.writeSampleData(track, data, info);
        }

        void close() {
            try {
                // stop runs only on a started muxer; with fewer tracks added than expected, or
                // none expected, the muxer is only released.
                if (added == tracks && tracks > 0) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
        }
    }

    /** An encoder whose output goes to one track of a sink (added when the encoder tells its format, or given). */
    static final class Encoder {
        private final MediaCodec codec;
        private final Sink sink;
        private final int bytesPerSecond;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * -1 means the track is added to the sink on the encoder's first format change.
         */
        private int track;

        /** bytesPerSecond is 0 for video; PCM is split over input buffers and timed by it. */
        Encoder(MediaFormat format, Sink sink, int track, int bytesPerSecond) throws IOException {
            this.codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            this.sink = sink;
            this.track = track;
            this.bytesPerSecond = bytesPerSecond;
        }

        /**
         * Data larger than one input buffer is split over several buffers; for PCM, each part's
         * time advances by its byte offset.
         */
        void feed(byte[] data, long timeUs) {
            int offset = 0;
            do {
                int in;
                // Draining while no input buffer is free hands finished output to the sink, which
                // lets the encoder take input again.
                while ((in = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                    drain(false);
                }
                ByteBuffer buffer = codec.getInputBuffer(in);
                int n = Math.min(buffer.remaining(), data.length - offset);
                buffer.put(data, offset, n);
                // For PCM the time moves by offset over bytesPerSecond, e.g. 44100 Hz stereo
                // 16-bit is 176400 bytes/s, so offset 8192 adds 46439 us.
                long time = bytesPerSecond == 0 ? timeUs : timeUs + offset * 1000000L / bytesPerSecond;
                codec.queueInputBuffer(in, 0, n, time, 0);
                offset += n;
                drain(false);
            } while (offset < data.length);
        }

        /** Ends the stream, writes what the encoder still holds and releases it. */
        void finish() {
            int in;
            while ((in = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(false);
            }
            // An empty END_OF_STREAM buffer, after which the blocking drain runs until the last
            // output.
            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
            codec.stop();
            codec.release();
        }

        private void drain(boolean untilEnd) {
            while (true) {
                int index = codec.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
                // When a track was given, format changes fall through and the loop goes on.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && track < 0) {
                    track = sink.add(codec.getOutputFormat());
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // Codec config buffers are skipped because the format given to the muxer
                    // already carries them.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        data.limit(info.offset + info.size).position(info.offset);
                        sink.write(track, data, info.presentationTimeUs, info.flags);
                    }
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
                    return;
                }
            }
        }
    }

    /** ARGB pixels of a decoded frame: YUV 4:2:0, planar or semi-planar as the format says. */
    static int[] toArgb(ByteBuffer yuv, MediaFormat format) {
        // Stride and slice height fall back to width and height when the decoder gives none.
        int w = format.getInteger(MediaFormat.KEY_WIDTH), h = format.getInteger(MediaFormat.KEY_HEIGHT);
        int stride = getInt(format, MediaFormat.KEY_STRIDE, w), slice = getInt(format, MediaFormat.KEY_SLICE_HEIGHT, h);
        // The chroma data starts after stride * slice bytes of luma, counted from the buffer's
        // position.
        int chroma = yuv.position() + stride * slice;
        boolean planar = getInt(format, MediaFormat.KEY_COLOR_FORMAT, 0)
                == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (yuv.get(yuv.position() + y * stride + x) & 255) - 16;
                int u, v;
                if (planar) {
                    // Planar: a U plane of half-stride rows, then a V plane (stride / 2) * (slice
                    // / 2) bytes later; each chroma sample covers a 2 x 2 block.
                    int at = chroma + y / 2 * (stride / 2) + x / 2;
                    u = yuv.get(at);
                    v = yuv.get(at + stride / 2 * (slice / 2));
                } else {
                    // Semi-planar: rows of stride bytes with U and V interleaved, one pair per 2 x
                    // 2 block.
                    int at = chroma + y / 2 * stride + x / 2 * 2;
                    u = yuv.get(at);
                    v = yuv.get(at + 1);
                }
                int d = (u & 255) - 128, e = (v & 255) - 128;
                // BT.601 video-range integer math, scaled by 256 with +128 rounding and clamped to
                // 0..255. For example, Y 235 with U and V 128 gives (298 * 219 + 128) >> 8 = 255
                // in every channel, which is white.
                argb[y * w + x] = 0xff000000 | clamp((298 * c + 409 * e + 128) >> 8) << 16
                        | clamp((298 * c - 100 * d - 208 * e + 128) >> 8) << 8 | clamp((298 * c + 516 * d + 128) >> 8);
            }
        }
        return argb;
    }

    /** NV12 (Y plane, then interleaved U and V at half size) of ARGB pixels, for the encoder. */
    static byte[] toNv12(int[] argb, int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x], r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                // The inverse of toArgb's math: white (255, 255, 255) gives (56100 + 128) >> 8 =
                // 219, plus 16 = 235.
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma comes from the top-left pixel of each 2 x 2 block, not from an average.
                if (y % 2 == 0 && x % 2 == 0) {
                    // Chroma rows are w bytes each; with x even, x holds U and x + 1 holds V.
                    int at = w * h + y / 2 * w + x;
                    out[at] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[at + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * The picture src (sw x sh), turned clockwise by rotation degrees and mirrored when flip, fitted
     * into w x h and centred on the background colour.
     */
    static int[] fit(int[] src, int sw, int sh, int rotation, boolean flip, int w, int h, int background) {
        boolean turned = rotation % 180 != 0;
        int rw = turned ? sh : sw, rh = turned ? sw : sh;
        // The largest scale that fits both sides. For example, 1920 x 1080 turned by 90 into 1280
        // x 720 gives rw 1080, rh 1920 and scale min(1.185, 0.375) = 0.375, so a 405 x 720 picture
        // is drawn at x0 437, y0 0.
        float scale = Math.min((float) w / rw, (float) h / rh);
        int dw = Math.min(w, Math.round(rw * scale)), dh = Math.min(h, Math.round(rh * scale));
        int x0 = (w - dw) / 2, y0 = (h - dh) / 2;
        int[] out = new int[w * h];
        Arrays.fill(out, background);
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // Nearest neighbour: each output pixel maps back to a point of the turned picture,
                // capped to stay inside it.
                int u = Math.min(rw - 1, (int) (x / scale)), v = Math.min(rh - 1, (int) (y / scale));
                if (flip) {
                    // Mirroring happens in the turned frame, so it flips the picture left to right
                    // as shown.
                    u = rw - 1 - u;
                }
                // Undoes the clockwise turn, e.g. at 90 the turned point (u, v) comes from source
                // column v, row sh - 1 - u.
                int sx = rotation == 90 ? v : rotation == 180 ? sw - 1 - u : rotation == 270 ? sw - 1 - v : u;
                int sy = rotation == 90 ? sh - 1 - u : rotation == 180 ? sh - 1 - v : rotation == 270 ? u : v;
                out[(y0 + y) * w + x0 + x] = src[sy * sw + sx];
            }
        }
        return out;
    }

    /** 16-bit PCM of a decoded buffer. */
    static byte[] bytes(ByteBuffer data) {
        byte[] out = new byte[data.remaining()];
        data.get(out);
        return out;
    }

    /** The PCM frames (of the given size in bytes) stretched or squeezed to count frames, nearest frame first. */
    static byte[] stretch(byte[] pcm, int frameSize, int count) {
        int frames = pcm.length / frameSize;
        byte[] out = new byte[count * frameSize];
        for (int i = 0; i < count && frames > 0; i++) {
            // Output frame i copies input frame i * frames / count, computed in long so it cannot
            // overflow. For example, 4 frames to 8 gives 0,0,1,1,2,2,3,3 and 4 frames to 2 gives
            // 0,2. With no whole frames, the output stays all zeros.
            System.arraycopy(pcm, (int) ((long) i * frames / count) * frameSize, out, i * frameSize, frameSize);
        }
        return out;
    }
}
