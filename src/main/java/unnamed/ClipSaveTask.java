/*
 * Runs an export on a new thread. It works out the range in microseconds, decodes each clip's
 * video track over its part of that range, fits every frame to the output size on the background
 * colour and feeds it to a video encoder at the set frame rate, then encodes the clips' sound in a
 * second pass into the same MP4 sink. Output times are range offsets divided by speed. Results go
 * to ResultListener through a main-looper Handler: onComplete with the path, or, after the partial
 * file is deleted, onStatus for a real error and onCancel on every failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.CancelOperationException;

import java.io.IOException;
import java.util.List;

/**
 * Exports the project, or a range of it, to one MP4: its clips in order, each picture turned and
 * mirrored as the clip says and fitted into the chosen size on the project's background, at the
 * chosen frame rate, with the clips' sound (at their volume) when sound is on. Theme and
 * filter go through the plain renderer, which draws the frames as they are. The work runs on its
 * own thread; the listeners hear from the main thread.
 */
public class ClipSaveTask implements MediaCodecs.Cancellable {
    /**
     * Output sample rate in Hz; all sound is fitted to it in stereo.
     */
    private static final int RATE = 44100;
    private final VideoProject project;
    /**
     * Only handed back in onComplete.
     */
    private final int method;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FilterType filter;
    private ThemeType theme;
    private float speed = 1f;
    private int mode;
    private boolean trialMode;
    private int fps = 30;
    private int width;
    private int height;
    private boolean audioEnabled = true;
    private int startTime;
    /**
     * -1 means up to the end of the project.
     */
    private int endTime = -1;
    private int index;
    private ResultListener resultListener;
    private ProgressListener progressListener;
    /** Gets every frame as a Bitmap as well (the GIF export). */
    GifFrameExtractor.Listener frameListener;
    private volatile boolean cancelled;

    public interface ResultListener {
        void onStarted();

        void onStatus(int errorCode, boolean success);

        void onCancel();

        /** method is the share method the task was made for. */
        void onComplete(int method, String path);
    }

    public interface ProgressListener {
        void onProgress(int percentage);
    }

    /** The size defaults to the settings' size for the orientation. */
    public ClipSaveTask(Context context, VideoProject project, int method, ProjectSettings settings,
                        ProjectSettings.Orientation orientation) {
        this.project = project;
        this.method = method;
        // The settings' size is the default; setWidth and setHeight override it later.
        Point size = settings.getSize(orientation);
        this.width = size.x;
        this.height = size.y;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public void setTheme(ThemeType theme) {
        this.theme = theme;
    }

    /** The chosen filter's strength; the plain renderer draws frames as they are, so it stays unused. */
    public void setFilterStrength(float strength) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    /** The frame rate of the export. */
    public void setFrameRate(int fps) {
        this.fps = fps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOptions(ExportOptions options) {
        this.audioEnabled = options.isAudioEnabled();
    }

    /** Start of the exported range on the project's timeline, in ms. */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void start() {
        // onStarted runs on the caller's thread before the worker starts, so resultListener must
        // be set first.
        resultListener.onStarted();
        new Thread(this::run, "ClipSaveTask").start();
    }

    private void run() {
        String path = ProjectPaths.generateFilePath(project.getId(), ".mp4");
        Logger.log("export " + path + " " + width + "x" + height + "@" + fps + " speed " + speed + " filter " + filter
                + " theme " + theme + " mode " + mode + " trial " + trialMode);
        try {
            export(path);
            handler.post(() -> resultListener.onComplete(method, path));
        } catch (Exception e) {
            // The partial file is removed on any failure, cancellation included.
            ProjectPaths.deleteFile(path);
            // Cancellation is reported only through onCancel; other errors get onStatus(-1, false)
            // followed by onCancel.
            if (!(e instanceof CancelOperationException)) {
                Logger.logException(e);
                handler.post(() -> resultListener.onStatus(-1, false));
            }
            handler.post(() -> resultListener.onCancel());
        }
    }

    private void export(String path) throws IOException {
        List<VideoClip> clips = project.getClipList();
        long total = 0;
        for (VideoClip clip : clips) {
            // Clip durations are in ms, the export works in µs; e.g. clips of 3000 and 2000 ms
            // give a total of 5,000,000.
            total += clip.getDuration() * 1000L;
        }
        // e.g. startTime 1000 and endTime -1 over that total give from 1,000,000 and to 5,000,000.
        long from = startTime * 1000L, to = endTime < 0 ? total : Math.min(total, endTime * 1000L);
        // At least 1 so the progress division below never divides by zero.
        long outTotal = Math.max(1, (long) ((to - from) / speed));
        // Sound is left out while frames are taken for a GIF and when no clip has an audio track.
        boolean sound = audioEnabled && frameListener == null && hasSound(clips);
        float[] c = project.getBackgroundColorArray();
        // Background floats 0..1 packed into opaque ARGB; e.g. {1, 0.5, 0} gives 0xffff8000.
        int background = 0xff000000 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        MediaCodecs.Sink sink = new MediaCodecs.Sink(path, sound ? 2 : 1, 0);
        try {
            // The audio track is added up front so its index is known for writeSound; -1 without
            // sound.
            int audioTrack = sound ? sink.add(MediaCodecs.aacFormat(RATE, 2)) : -1;
            MediaCodecs.Encoder video = new MediaCodecs.Encoder(MediaCodecs.videoFormat(width, height, fps), sink, -1, 0);
            // Frame period in µs; e.g. 30 fps gives 33,333.
            long period = 1000000L / fps;
            // A one-element array so the decode callback can move the next output slot.
            long[] next = {0};
            long clipStart = 0;
            for (VideoClip clip : clips) {
                // a..b is the part of this clip inside the range on the project timeline, and
                // offset turns it back into clip time; clips wholly outside the range are skipped
                // without opening.
                long offset = clipStart, a = Math.max(from, clipStart), b = Math.min(to, clipStart + clip.getDuration() * 1000L);
                clipStart += clip.getDuration() * 1000L;
                MediaExtractor extractor = b > a ? MediaCodecs.open(clip.getFile(), null, "video/") : null;
                // A null extractor, for an empty part or when open gives none, skips the clip.
                if (extractor == null) {
                    continue;
                }
                // Container rotation plus the clip's own angle, brought into 0..359 even when the
                // sum is negative; e.g. 90 + -180 = -90 becomes 270.
                int rotation = ((MediaCodecs.getInt(MediaCodecs.format(extractor), MediaFormat.KEY_ROTATION, 0)
                        + clip.getRotateAngle()) % 360 + 360) % 360;
                try {
                    MediaCodecs.decode(extractor, a - offset, b - offset, (data, time, format) -> {
                        // e.g. a frame at 500,000 µs of a clip starting at 3,000,000, with from
                        // 1,000,000 and speed 1, goes out at 2,500,000.
                        long out = (long) ((offset + time - from) / speed);
                        // Frames closer than the frame rate allows are dropped.
                        if (out + period / 2 < next[0]) {
                            return;
                        }
                        // e.g. with period 33,333 and next at 0, a frame at 0 moves next to
                        // 33,333; one at 10,000 is then dropped since 10,000 + 16,666 < 33,333,
                        // while one at 20,000 is kept and moves next to 66,666.
                        while (next[0] <= out + period / 2) {
                            next[0] += period;
                        }
                        int[] pixels = MediaCodecs.fit(MediaCodecs.toArgb(data, format), format.getInteger(MediaFormat.KEY_WIDTH),
                                format.getInteger(MediaFormat.KEY_HEIGHT), rotation, clip.isFlipped(), width, height, background);
                        if (frameListener != null) {
                            frameListener.onFrame(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
                        }
                        // The encoder gets NV12 pixels at the output time; progress is that time
                        // over the output length, capped at 100.
                        video.feed(MediaCodecs.toNv12(pixels, width, height), out);
                        int percentage = (int) Math.min(100, out * 100 / outTotal);
                        if (progressListener != null) {
                            // Each posted update carries its own percentage value, computed before
                            // posting.
                            handler.post(() -> progressListener.onProgress(percentage));
                        }
                    }, this);
                } finally {
                    // The extractor is released even when decoding throws or is cancelled.
                    extractor.release();
                }
            }
            // The video is finished before the sound pass starts, so all frames are written first.
            video.finish();
            if (sound) {
                writeSound(clips, sink, audioTrack, from, to);
            }
        } finally {
            // The sink is closed on every path, failures included.
            sink.close();
        }
    }

    private boolean hasSound(List<VideoClip> clips) throws IOException {
        for (VideoClip clip : clips) {
            // Any clip with an audio track turns sound on, even one outside the range; clips
            // without one get silence.
            MediaExtractor extractor = MediaCodecs.open(clip.getFile(), null, "audio/");
            if (extractor != null) {
                extractor.release();
                return true;
            }
        }
        return false;
    }

    /** The clips' sound in order as stereo at 44.1 kHz, each clip padded with silence to its length. */
    private void writeSound(List<VideoClip> clips, MediaCodecs.Sink sink, int track, long from, long to) throws IOException {
        // RATE * 4 equals the bytes of one second of 16-bit stereo PCM.
        MediaCodecs.Encoder encoder = new MediaCodecs.Encoder(MediaCodecs.aacFormat(RATE, 2), sink, track, RATE * 4);
        // Output frames written so far; feed uses it for timestamps and to place each chunk's end.
        long[] written = {0};
        long clipStart = 0;
        for (VideoClip clip : clips) {
            long offset = clipStart, a = Math.max(from, clipStart), b = Math.min(to, clipStart + clip.getDuration() * 1000L);
            clipStart += clip.getDuration() * 1000L;
            MediaExtractor extractor = b > a ? MediaCodecs.open(clip.getFile(), null, "audio/") : null;
            if (extractor != null) {
                try {
                    MediaCodecs.decode(extractor, a - offset, b - offset, (data, time, format) -> {
                        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        // The output holds two 16-bit samples per input frame; e.g. 6-channel
                        // input of 1200 bytes, 100 frames, gives 400 bytes.
                        byte[] pcm = MediaCodecs.bytes(data), stereo = new byte[pcm.length / channels * 2];
                        for (int i = 0; i < stereo.length / 4; i++) {
                            for (int side = 0; side < 2; side++) {
                                // Mono input copies its one channel to both sides; otherwise the
                                // first two channels are taken and the rest dropped.
                                int at = (i * channels + Math.min(side, channels - 1)) * 2;
                                // Little-endian 16-bit sample scaled by the volume percentage and
                                // clamped to the 16-bit range; e.g. 20000 at volume 50 becomes
                                // 10000.
                                int sample = Math.max(-32768, Math.min(32767,
                                        (short) (pcm[at] & 255 | pcm[at + 1] << 8) * clip.getVolume() / 100));
                                stereo[i * 4 + side * 2] = (byte) sample;
                                stereo[i * 4 + side * 2 + 1] = (byte) (sample >> 8);
                            }
                        }
                        // End of the chunk on the timeline: its start plus its frames over the
                        // input rate; e.g. 1024 frames at 48000 Hz last 21,333 µs.
                        long end = offset + time + stereo.length / 4 * 1000000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        feed(encoder, stereo, (long) ((end - from) / speed), written);
                    }, this);
                } finally {
                    extractor.release();
                }
            }
            // After a clip's sound, or without any, silence fills up to the clip's range end so
            // the next clip's sound starts in step with its picture.
            if (b > a) {
                feed(encoder, new byte[4], (long) ((b - from) / speed), written);
            }
        }
        encoder.finish();
    }

    /** Feeds the PCM stretched or squeezed to end at endUs on the output. */
    private static void feed(MediaCodecs.Encoder encoder, byte[] pcm, long endUs, long[] written) {
        // Output frames owed up to endUs; e.g. endUs 1,000,000 with 40,000 written gives 4,100,
        // and chunks ending before what is written are dropped.
        int count = (int) (endUs * RATE / 1000000L - written[0]);
        if (count > 0) {
            // Each chunk is fitted to the owed frame count, so a gap between input and output
            // rates never builds up; its timestamp comes from the frames already written.
            encoder.feed(MediaCodecs.stretch(pcm, 4, count), written[0] * 1000000L / RATE);
            written[0] += count;
        }
    }
}
