/*
 * Receives the camera's NV21 preview frames through the view's frame callback and writes them,
 * converted to NV12, into a Take, which owns one MP4 muxer and its encoders. A prepare call picks
 * standard, full-frame or stop-motion mode. start opens a take (or, in stop motion, reuses the
 * session's), onPreviewFrame timestamps and writes frames while recording, and stop closes and
 * keeps or deletes it. In stop motion a CameraSession carries the one take and its running time
 * across holds until the limit or waitForCompletion finishes the file. The recording listener
 * hears starts and stops.
 */
package com.star.video.vlogstar.editor.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.star.video.vlogstar.editor.entity.RecordMode;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.BitmapUtils;
import unnamed.Logger;
import unnamed.MediaFiles;

/**
 * Records the camera's preview frames to MP4: H.264 of the frames and, for plain video, AAC of the
 * microphone. Every take is a file of its own, the centre square of the frames in standard mode when
 * square, the whole frame in full-frame mode. Time-lapse keeps two frames a second and plays them at
 * 30 fps. Stop motion adds every hold to the session's one file, up to 10 s of video.
 */
public class CameraRecorder implements Camera.PreviewCallback {
    /**
     * Sets the encoder's frame rate, the spacing of time-lapse timestamps and the gap added after
     * each stop-motion hold.
     */
    private static final int FPS = 30;
    /**
     * Keeps at most one frame per 500 ms, which is two a second.
     */
    private static final int TIME_LAPSE_STEP_MS = 500;
    private static final int MIN_TAKE_MS = 1000;
    private static final int SAMPLE_RATE = 44100;
    /**
     * 10 ms, the longest wait for a codec buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private CameraGLView view;
    private String outputDirectory;
    private VideoRecorder.RecordingListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * ready is set by prepare and cleared by release. sessionReady becomes true only through
     * onCameraRestarted. started stays true once any take has begun.
     */
    private boolean square, fullFrame, stopMotion, ready, recording, started, sessionReady;
    private int orientation;
    private RecordMode mode;
    private Take take;
    private CameraSession session;
    /**
     * startMs and lastKeptMs use the elapsedRealtime clock; holdStartUs is where the current
     * stop-motion hold starts on the session's timeline.
     */
    private long startMs, lastKeptMs, holdStartUs;
    /**
     * The camera's array, kept as given and not copied, for requestFrame.
     */
    private byte[] lastFrame;
    private int lastWidth, lastHeight;

    public void init(CameraGLView view, String outputDirectory) {
        this.view = view;
        this.outputDirectory = outputDirectory;
        // The camera gets this callback only when it next opens in the view's onResume.
        view.frameCallback = this;
    }

    public void setRecordingEventListener(VideoRecorder.RecordingListener listener) {
        this.listener = listener;
    }

    public void setSessionListener(CameraSession.CameraSessionListener listener) {
        if (session != null) {
            // Ignored while no session exists.
            session.listener = listener;
        }
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    /** How the device is held (degrees) when the next take starts. */
    public void setOrientation(int degrees) {
        orientation = degrees;
    }

    public void prepareStandardMode() {
        prepare(false, false);
    }

    public void prepareFullFrameMode() {
        prepare(true, false);
    }

    /** Holds may start once the camera has restarted at the stop-motion preview size (onCameraRestarted). */
    public void prepareStopMotionMode() {
        prepare(false, true);
    }

    private void prepare(boolean fullFrame, boolean stopMotion) {
        // Switching modes finishes any open stop-motion file first.
        closeSession();
        this.fullFrame = fullFrame;
        this.stopMotion = stopMotion;
        // Blocks canStartRecording until onCameraRestarted reports the camera is back.
        sessionReady = false;
        ready = true;
    }

    public void startSession(CameraSession.CameraSessionListener listener) {
        // Meant to follow prepare, since prepare drops any session that already exists.
        session = new CameraSession(listener);
    }

    public void onCameraRestarted() {
        sessionReady = true;
    }

    public boolean canStartRecording() {
        return session != null && sessionReady && !recording && !session.isFull();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean hasStarted() {
        return started;
    }

    /** Every take of this recorder is a video; stills come from the camera's picture callback. */
    public boolean isPhotoCaptured() {
        return false;
    }

    public void start(RecordMode mode) {
        this.mode = mode;
        try {
            // Stop motion needs a session from startSession; every other mode makes a new file on
            // each start.
            if (!stopMotion) {
                // Only plain video records sound, so time-lapse takes are silent.
                take = newTake(mode == RecordMode.VIDEO);
            } else if (session.take == null) {
                session.take = newTake(false);
            }
        } catch (IOException | RuntimeException e) {
            Logger.error(e);
            listener.onRecordingFailed(e.getMessage());
            return;
        }
        recording = true;
        started = true;
        startMs = SystemClock.elapsedRealtime();
        // Set half a second back so the first time-lapse frame is kept at once.
        lastKeptMs = startMs - TIME_LAPSE_STEP_MS;
        // A hold continues the session's timeline rather than starting at zero.
        holdStartUs = stopMotion ? session.timeUs : 0;
        listener.onRecordingStarted();
    }

    private Take newTake(boolean sound) throws IOException {
        File file = MediaFiles.createOutputFile(outputDirectory, false);
        if (file == null) {
            throw new IOException("Cannot write to " + outputDirectory);
        }
        // Square standard mode uses the frame's shorter side as the width; the height is always
        // the full frame height. For example, 1280x720 gives 720x720.
        int width = square && !fullFrame ? Math.min(view.frameWidth, view.frameHeight) : view.frameWidth;
        // The device orientation read here, at the take's start, sets the file's rotation.
        return new Take(file.getPath(), width, view.frameHeight, view.getPictureRotation(orientation), sound);
    }

    /** A take is kept when it lasted a second; a stop-motion hold tells the session's file. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (stopMotion) {
            Take sessionTake = session.take;
            if (sessionTake.frames > 0) {
                // The next hold starts one frame period (33,333 µs) after this hold's last frame.
                session.timeUs = sessionTake.lastUs + 1000000L / FPS;
            }
            // The session's file stays open; the listener gets null when no frame has been written
            // yet.
            listener.onRecordingStopped(sessionTake.frames > 0 ? sessionTake.path : null);
            return;
        }
        Take finished = take;
        take = null;
        // finish() always runs first, so the streams are closed even when the take is then thrown
        // away. For example, a take of 800 ms, or one with no frames, is deleted.
        boolean kept = finished.finish() && SystemClock.elapsedRealtime() - startMs >= MIN_TAKE_MS;
        if (!kept) {
            new File(finished.path).delete();
        }
        listener.onRecordingStopped(kept ? finished.path : null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = view.frameWidth, height = view.frameHeight;
        // NV21 needs width*height*3/2 bytes; for 1280x720 that is 1,382,400, so a shorter array is
        // skipped.
        if (!recording || data == null || data.length < width * height * 3 / 2) {
            return;
        }
        Take target = stopMotion ? session.take : take;
        long now = SystemClock.elapsedRealtime();
        long timeUs;
        if (mode == RecordMode.TIME_LAPSE) {
            if (now - lastKeptMs < TIME_LAPSE_STEP_MS) {
                return;
            }
            lastKeptMs = now;
            // Time-lapse timestamps come from the frame count, not the clock. For example, 20 s of
            // recording keeps 40 frames, which play back in about 1.33 s.
            timeUs = target.frames * 1000000L / FPS;
        } else {
            // Microseconds since the hold started, offset by where the hold sits in the session.
            timeUs = holdStartUs + (now - startMs) * 1000;
        }
        target.writeFrame(toEncoderFrame(data, width, height), timeUs);
        lastFrame = data;
        lastWidth = width;
        lastHeight = height;
        // Checked after the frame is written, so the frame that reaches the limit is in the file.
        if (stopMotion && timeUs >= CameraSession.LIMIT_US) {
            reachLimit();
        }
    }

    /** The session is full: the hold stops, and the session's file is finished after the listener has shown it. */
    private void reachLimit() {
        // recording is cleared at once, so later frames are dropped while the posted task finishes
        // the file.
        recording = false;
        final CameraSession full = session;
        // The running time is pinned to the limit, so the session reports full.
        full.timeUs = CameraSession.LIMIT_US;
        listener.onRecordingStopped(full.take.path);
        if (full.listener != null) {
            full.listener.onRecordingLimitReached();
        }
        // Finishing is posted, so the listener's stop and limit callbacks run before the file is
        // closed.
        handler.post(() -> {
            finish(full);
            if (full.listener != null) {
                full.listener.onRecordingFinished();
            }
        });
    }

    /** Finishes an open stop-motion session's file and tells the listener as at the limit; false when there is none. */
    public boolean waitForCompletion(CameraSession.CameraSessionListener listener) {
        // Returns false outside stop motion, or when the session's file is already finished.
        if (session == null || session.take == null) {
            return false;
        }
        finish(session);
        listener.onRecordingLimitReached();
        return true;
    }

    private static void finish(CameraSession session) {
        // Clearing take afterwards makes a second finish of the same session do nothing.
        if (session.take != null) {
            session.take.finish();
            session.take = null;
        }
    }

    private void closeSession() {
        if (session != null) {
            finish(session);
            session = null;
        }
    }

    /** The last recorded frame, upright and at half size, as the preview shows it: for the ghost overlay. */
    public void requestFrame(PictureListener pictureListener) {
        // With no frame recorded yet, the listener is never called.
        if (lastFrame == null) {
            return;
        }
        // Rotation 0 means the portrait hold the preview shows.
        Bitmap frame = toBitmap(lastFrame, lastWidth, lastHeight, view.getPictureRotation(0));
        // the preview mirrors the front camera; in full-frame modes the screen mirrors the frame itself
        pictureListener.onFrameCaptured(view.isFrontCamera() && !fullFrame ? BitmapUtils.mirror(frame) : frame);
    }

    public void release() {
        if (take != null) {
            take.finish();
            take = null;
        }
        // Frames that still arrive after this are dropped, because recording is false.
        recording = false;
        closeSession();
        ready = false;
        view.frameCallback = null;
    }

    /** NV12 for the encoder of the camera's NV21, cut to the centre square in square standard mode. */
    private byte[] toEncoderFrame(byte[] nv21, int width, int height) {
        // left is rounded down to an even byte so each chroma pair stays whole. For example,
        // 1280x720 square gives side 720 and left 280.
        int side = square && !fullFrame ? Math.min(width, height) : width;
        int left = (width - side) / 2 & ~1;
        // An NV12 frame is side*height luma bytes plus half that for the interleaved chroma.
        byte[] out = new byte[side * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            System.arraycopy(nv21, y * width + left, out, y * side, side);
        }
        // The chroma plane has height/2 rows of width bytes; NV21 stores V before U and NV12
        // stores U before V, so each pair is swapped.
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < side; x += 2) {
                int from = width * height + y * width + left + x, to = side * height + y * side + x;
                out[to] = nv21[from + 1];
                out[to + 1] = nv21[from];
            }
        }
        return out;
    }

    /** Every second pixel of an NV21 frame as ARGB, turned clockwise by rotation degrees. */
    static Bitmap toBitmap(byte[] nv21, int width, int height, int rotation) {
        // Half size in each direction; for example, 1280x720 at rotation 90 gives a 360x640
        // bitmap.
        int sw = width / 2, sh = height / 2;
        boolean turned = rotation % 180 != 0;
        int ow = turned ? sh : sw, oh = turned ? sw : sh;
        int[] argb = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                // Maps each output pixel back to a source pixel. At 90, output (x, y) reads source
                // (y, sh-1-x), which turns the image clockwise.
                int sx = rotation == 90 ? y : rotation == 180 ? sw - 1 - x : rotation == 270 ? sw - 1 - y : x;
                int sy = rotation == 90 ? sh - 1 - x : rotation == 180 ? sh - 1 - y : rotation == 270 ? x : y;
                // Subsampled pixel (sx, sy) is full pixel (2sx, 2sy); its chroma row is sy and its
                // V,U pair starts at column 2sx.
                int c = (nv21[sy * 2 * width + sx * 2] & 255) - 16, at = width * height + sy * width + sx * 2;
                int v = (nv21[at] & 255) - 128, u = (nv21[at + 1] & 255) - 128;
                // A fixed-point BT.601 conversion scaled by 256; adding 128 before the shift by 8
                // rounds to the nearest value.
                argb[y * ow + x] = 0xff000000 | clamp((298 * c + 409 * v + 128) >> 8) << 16
                        | clamp((298 * c - 100 * u - 208 * v + 128) >> 8) << 8 | clamp((298 * c + 516 * u + 128) >> 8);
            }
        }
        return Bitmap.createBitmap(argb, ow, oh, Bitmap.Config.ARGB_8888);
    }

    /**
     * Keeps each channel between 0 and 255 so it cannot spill into the next byte of the packed
     * colour.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** One MP4 being written: H.264 of NV12 frames, with AAC of the microphone when it has sound. */
    static final class Take {
        final String path;
        /**
         * frames counts every frame handed to the encoder; lastUs is the timestamp of the last
         * one.
         */
        int frames;
        long lastUs;
        private final MediaMuxer muxer;
        private final MediaCodec video;
        private MediaCodec audio;
        private AudioRecord microphone;
        private Thread soundThread;
        private volatile boolean listening;
        /**
         * -1 until the track is added.
         */
        private int videoTrack = -1, audioTrack = -1;
        /**
         * True once the muxer has started; if no video format ever arrives, the muxer never starts
         * and finish reports false.
         */
        private boolean muxing;

        Take(String path, int width, int height, int rotation, boolean sound) throws IOException {
            this.path = path;
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Stored in the file, so players turn the video upright without the frames being
            // rotated.
            muxer.setOrientationHint(rotation);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // For example, 720x720 gives 3,110,400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FPS);
            // One key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            video = encoder(format);
            if (sound) {
                // AAC-LC at 44.1 kHz mono: its codec config is known, so the track is added before the encoder runs
                MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                aac.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                aac.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
                aac.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0x12, 0x08}));
                audioTrack = muxer.addTrack(aac);
                audio = encoder(aac);
                // The record buffer is at least 8192 bytes even when the platform minimum is
                // smaller.
                microphone = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(8192, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
                microphone.startRecording();
                listening = true;
                // Runs until finish clears listening, feeding the audio encoder from its own
                // thread.
                soundThread = new Thread(this::recordSound, "camera-sound");
                soundThread.start();
            }
        }

        private static MediaCodec encoder(MediaFormat format) throws IOException {
            MediaCodec codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            // An encoder must be configured before it is started.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        }

        void writeFrame(byte[] frame, long timeUs) {
            // feed waits at most 10 ms for an input buffer and queues nothing if none frees; the
            // count and timestamp advance either way.
            feed(video, frame, frame.length, timeUs);
            frames++;
            lastUs = timeUs;
        }

        private void recordSound() {
            byte[] pcm = new byte[4096];
            long bytes = 0;
            while (listening) {
                int read = microphone.read(pcm, 0, pcm.length);
                if (read > 0) {
                    // 16-bit mono is 2 bytes per sample, so 88,200 bytes make one second; for
                    // example, the first 4096 bytes end at 46,439 µs.
                    feed(audio, pcm, read, bytes * 1000000L / (SAMPLE_RATE * 2));
                    bytes += read;
                }
            }
        }

        private void feed(MediaCodec codec, byte[] data, int length, long timeUs) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                buffer.clear();
                // Input longer than the buffer is cut to what fits.
                int size = Math.min(length, buffer.remaining());
                buffer.put(data, 0, size);
                codec.queueInputBuffer(index, 0, size, timeUs, 0);
            }
            drain(codec, false);
        }

        /** Writes what the codec has ready; to the end of its stream when end. */
        private void drain(MediaCodec codec, boolean end) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // Does not wait while frames are coming in; at the end it waits up to 10 ms for
                // each output.
                int index = codec.dequeueOutputBuffer(info, end ? TIMEOUT_US : 0);
                // Only the video format starts the muxer; the audio track was added in the
                // constructor.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && codec == video) {
                    synchronized (muxer) {
                        videoTrack = muxer.addTrack(codec.getOutputFormat());
                        muxer.start();
                        muxing = true;
                    }
                } else if (index >= 0) {
                    // Codec config buffers are skipped; the muxer takes that data from the track's
                    // format.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        synchronized (muxer) {
                            // sound from before the first frame is left out
                            if (muxing) {
                                muxer.writeSampleData(codec == video ? videoTrack : audioTrack, codec.getOutputBuffer(index), info);
                            }
                        }
                    }
                    codec.releaseOutputBuffer(index, false);
                    // The end-of-stream buffer ends the drain after it has been released.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !end) {
                    return;
                }
            }
        }

        private void endStream(MediaCodec codec) {
            int index;
            // Drains output while it waits, so the codec can free an input buffer.
            while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(codec, false);
            }
            // An empty buffer flagged as the end of the stream.
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(codec, true);
            codec.stop();
            codec.release();
        }

        /** Ends the streams and closes the file; false when no frame reached it. */
        boolean finish() {
            // The sound thread is stopped and joined before its encoder is ended, so the two
            // threads never use that codec at once.
            if (microphone != null) {
                listening = false;
                try {
                    soundThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                microphone.stop();
                microphone.release();
                endStream(audio);
            }
            endStream(video);
            try {
                // stop() is called only on a started muxer.
                if (muxing) {
                    muxer.stop();
                }
                return muxing && frames > 0;
            } catch (IllegalStateException e) {
                Logger.error(e);
                return false;
            } finally {
                // The muxer is released whether stop succeeded or threw.
                muxer.release();
            }
        }
    }
}
