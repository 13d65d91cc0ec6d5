/*
 * Reverses a clip by decoding every video frame into a temporary NV12 file, then reading those
 * frames back from last to first. They are encoded with timestamps counted back from the last one.
 * Sound is decoded fully into memory, reversed frame by frame and encoded once as AAC into the
 * same output. Both passes check the cancel flag, and cancel() may be called from another thread.
 */
package unnamed;

import android.content.res.AssetManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a clip played backwards: its frames decoded (held in a temporary file) and encoded again
 * in reverse order, and its sound decoded and reversed. A sound file alone can be reversed too.
 */
public class ReverseVideoGenerator implements MediaCodecs.Cancellable {
    /**
     * Volatile, so a cancel() from another thread is seen by the thread that decodes and encodes.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Returns true when the reversed clip is written to outputPath. */
    public boolean reverseVideo(String src, String outputPath) throws IOException {
        MediaExtractor video = MediaCodecs.open(src, null, "video/");
        if (video == null) {
            return false;
        }
        MediaFormat videoFormat = MediaCodecs.format(video);
        // Raw frames can be large, so they go to disk; the file is deleted in the finally block
        // whatever happens.
        File frames = File.createTempFile("reverse", ".yuv");
        List<Long> times = new ArrayList<>();
        int[] size = new int[2];
        try (RandomAccessFile store = new RandomAccessFile(frames, "rw")) {
            MediaCodecs.decode(video, 0, Long.MAX_VALUE, (data, time, format) -> {
                // The size is overwritten on each frame, so the last decoded format sets the
                // encoder size. Every frame is stored at one size so that frame i sits at offset i
                // × frame length.
                size[0] = format.getInteger(MediaFormat.KEY_WIDTH);
                size[1] = format.getInteger(MediaFormat.KEY_HEIGHT);
                // Frames are written in decode order, and each one's time is kept in times at the
                // same index.
                store.write(MediaCodecs.toNv12(MediaCodecs.toArgb(data, format), size[0], size[1]));
                times.add(time);
            }, this);
            video.release();
            MediaExtractor audio = MediaCodecs.open(src, null, "audio/");
            int[] pcmFormat = new int[2];
            // The sound is fully decoded and reversed before the sink opens, so its rate and
            // channels are known when the audio track is added.
            byte[] pcm = audio == null ? null : reversedPcm(audio, pcmFormat);
            // The track count is 2 only when the source has sound, and the source rotation is
            // passed on so the reversed clip keeps its orientation.
            MediaCodecs.Sink sink = new MediaCodecs.Sink(outputPath, audio == null ? 1 : 2,
                    MediaCodecs.getInt(videoFormat, MediaFormat.KEY_ROTATION, 0));
            try {
                int audioTrack = pcm == null ? -1 : sink.add(MediaCodecs.aacFormat(pcmFormat[0], pcmFormat[1]));
                MediaCodecs.Encoder encoder = new MediaCodecs.Encoder(MediaCodecs.videoFormat(size[0], size[1],
                        MediaCodecs.getInt(videoFormat, MediaFormat.KEY_FRAME_RATE, 30)), sink, -1, 0);
                // NV12 holds a full-size luma plane and a half-size chroma plane: 1280x720 needs
                // 921600 + 460800 = 1382400 bytes.
                byte[] frame = new byte[size[0] * size[1] * 3 / 2];
                // New timestamps are last minus the original time. Times 0, 33 and 66, read back
                // in the order 66, 33, 0, get 0, 33 and 66, so the output starts at zero.
                long last = times.isEmpty() ? 0 : times.get(times.size() - 1);
                for (int i = times.size() - 1; i >= 0; i--) {
                    // Called before each frame so a cancel can be noticed between frames.
                    MediaCodecs.check(this);
                    store.seek((long) i * frame.length);
                    store.readFully(frame);
                    encoder.feed(frame, last - times.get(i));
                }
                // The video encoder is finished before the sound is encoded, and the sink is
                // closed only after both, in the finally block.
                encoder.finish();
                if (pcm != null) {
                    encode(pcm, pcmFormat, sink, audioTrack);
                }
            } finally {
                sink.close();
            }
        } finally {
            frames.delete();
        }
        return true;
    }

    /** Returns true when the sound (a file, or an asset when assets is given) is written reversed to outputPath as AAC. */
    public boolean reverseAudio(String src, AssetManager assets, String outputPath) throws IOException {
        MediaExtractor audio = MediaCodecs.open(src, assets, "audio/");
        if (audio == null) {
            return false;
        }
        int[] pcmFormat = new int[2];
        byte[] pcm = reversedPcm(audio, pcmFormat);
        MediaCodecs.Sink sink = new MediaCodecs.Sink(outputPath, 1, 0);
        try {
            encode(pcm, pcmFormat, sink, sink.add(MediaCodecs.aacFormat(pcmFormat[0], pcmFormat[1])));
        } finally {
            sink.close();
        }
        return true;
    }

    /** The whole sound as 16-bit PCM, frames in reverse order; rate and channels go to format. */
    private byte[] reversedPcm(MediaExtractor audio, int[] format) throws IOException {
        MediaFormat track = MediaCodecs.format(audio);
        format[0] = track.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        format[1] = track.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            MediaCodecs.decode(audio, 0, Long.MAX_VALUE, (data, time, pcmFormat) -> out.write(MediaCodecs.bytes(data)), this);
        } finally {
            // Released even when decoding fails or is cancelled.
            audio.release();
        }
        byte[] pcm = out.toByteArray();
        // A PCM frame is one 16-bit sample per channel, so stereo gives 4 bytes. A 10-byte buffer
        // then holds 2 frames, and the 2 leftover bytes are dropped.
        int frame = 2 * format[1], frames = pcm.length / frame;
        byte[] reversed = new byte[frames * frame];
        for (int i = 0; i < frames; i++) {
            // Whole frames are copied rather than single bytes, so channel order and sample byte
            // order stay intact; output frame i is input frame frames-1-i.
            System.arraycopy(pcm, (frames - 1 - i) * frame, reversed, i * frame, frame);
        }
        return reversed;
    }

    private void encode(byte[] pcm, int[] format, MediaCodecs.Sink sink, int track) throws IOException {
        MediaCodecs.Encoder encoder = new MediaCodecs.Encoder(MediaCodecs.aacFormat(format[0], format[1]), sink, track,
                format[0] * format[1] * 2);
        // All of the reversed PCM is fed in one call, starting at time 0.
        encoder.feed(pcm, 0);
        encoder.finish();
    }
}
