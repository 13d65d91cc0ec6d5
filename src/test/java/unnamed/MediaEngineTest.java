/*
 * Runs the media code against Robolectric's codec, extractor and muxer, with two extra shadows:
 * one times each sample by how many samples were read before it, the other logs, in milliseconds,
 * the time of every sample muxed. Each test builds 16x16 sources whose frames carry a known grey
 * level and decodes them through a codec that copies input to output. It then compares the logged
 * times, and the grey of each frame read back from the output file, with the numbers expected. The
 * log is static, so setUp empties it before every test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Looper;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The engine over Robolectric's media shadows: samples 100 ms apart, and the times the muxer gets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaEngineTest.TimedExtractor.class, MediaEngineTest.RecordingMuxer.class})
public class MediaEngineTest {
    // Bytes in one 16x16 frame at 12 bits per pixel, 256 luma then 128 chroma; greys() also steps
    // through the output by this amount.
    static final int FRAME = 16 * 16 * 3 / 2;
    String out;

    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        int index;

        @Implementation
        protected boolean advance() {
            index++;
            return super.advance();
        }

        /**
         * Sample k sits at k * 1,000,000 / frame rate µs; the sources set no KEY_FRAME_RATE, so
         * the default 10 applies and sample 3 is at 300 ms.
         */
        @Implementation
        protected long getSampleTime() {
            return index * 1000000L / getTrackFormat(0).getInteger(MediaFormat.KEY_FRAME_RATE, 10);
        }

        /**
         * Every sample counts as a sync frame, so decoding may begin at any frame.
         */
        @Implementation
        protected int getSampleFlags() {
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }

    @Implements(MediaMuxer.class)
    public static class RecordingMuxer extends ShadowMediaMuxer {
        /**
         * Static because the hooked method is static, so every muxer in a test appends here and
         * setUp must clear it.
         */
        static final List<Long> times = new ArrayList<>();

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long time, int flags) {
            // Microseconds become milliseconds by integer division, so 966,666 µs is logged as
            // 966.
            times.add(time / 1000);
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, time, flags);
        }
    }

    @Before
    public void setUp() throws Exception {
        RecordingMuxer.times.clear();
        out = File.createTempFile("out", ".mp4").getPath();
        // The codec copies each input buffer unchanged into one-frame buffers, so decoded frames
        // keep the source's grey levels exactly.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, o) -> o.put(in)));
    }

    /** A 16x16 video of n frames registered at path, frame k grey level first + 20k. */
    static String source(String path, int first, int n) {
        byte[] data = new byte[n * FRAME];
        for (int k = 0; k < n; k++) {
            // The cast wraps levels above 127: 40 + 20 * 9 = 220 is stored as -36 and read back as
            // 220 through & 255.
            Arrays.fill(data, k * FRAME, k * FRAME + 256, (byte) (first + 20 * k));
            Arrays.fill(data, k * FRAME + 256, (k + 1) * FRAME, (byte) 128);
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, data);
        return path;
    }

    static VideoClip clip(String path) {
        VideoClip clip = new VideoClip();
        clip.setFile(source(path, 40, 10));
        return clip;
    }

    List<Integer> greys() throws Exception {
        byte[] bytes = Files.readAllBytes(new File(out).toPath());
        List<Integer> greys = new ArrayList<>();
        for (int at = 0; at < bytes.length; at += FRAME) {
            // Rounds to the nearest multiple of 20 so small drift still matches: 118 / 20 = 5.9
            // rounds to 6, giving 120.
            greys.add(Math.round((bytes[at] & 255) / 20f) * 20);
        }
        return greys;
    }

    @Test
    public void photoBecomesClipOfTheAskedDuration() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        VideoWriter writer = new VideoWriter(new BitmapSource(photo));
        writer.setDuration(1000);
        writer.setWidth(16);
        writer.setHeight(16);
        writer.setOutputPath(out);
        writer.render();
        // 30 frames a second over one second, the photo fitted in the middle on black.
        assertEquals(30, RecordingMuxer.times.size());
        // Frame 29 is at 29 * 1,000,000 / 30 = 966,666 µs, logged as 966.
        assertEquals(966, (long) RecordingMuxer.times.get(29));
        byte[] bytes = Files.readAllBytes(new File(out).toPath());
        assertEquals(30 * FRAME, bytes.length);
        assertEquals(16, bytes[0] & 255);
        // Row 7, column 8. The 4x2 picture scaled to width 16 is 16x8 and, centred, covers rows 4
        // to 11, so this pixel is white (235), while the top-left one is black (16).
        assertEquals(235, bytes[7 * 16 + 8] & 255);
    }

    @Test
    public void trimKeepsOnlyTheRange() throws Exception {
        VideoExporter trimmer = VideoExporter.create(RuntimeEnvironment.getApplication(), null);
        trimmer.setOutputPath(out);
        trimmer.setRange(300, 600);
        trimmer.setClip(clip("/clip.mp4"));
        // 300 to 600 ms keeps frames 3, 4 and 5, with greys 100, 120 and 140, written again from
        // time 0; the check follows setClip at once, so setting the clip runs the export.
        assertEquals(Arrays.asList(0L, 100L, 200L), RecordingMuxer.times);
        assertEquals(Arrays.asList(100, 120, 140), greys());
    }

    @Test
    public void speedMapsTheTimesOfItsRange() throws Exception {
        VideoExporter exporter = VideoExporter.create(RuntimeEnvironment.getApplication(), null);
        exporter.setOutputPath(out);
        // At speed 2 over 200 to 600 ms, times before 200 stay. Frames from 200 to 500 become 200
        // + (t - 200) / 2, so 300 gives 250. Frames from 600 on move 200 ms earlier, because the
        // 400 ms range now lasts 200, so 900 gives 700.
        exporter.setSpeedSettings(new SpeedSettings(2f, 200, 600));
        exporter.setClip(clip("/clip.mp4"));
        assertEquals(Arrays.asList(0L, 100L, 200L, 250L, 300L, 350L, 400L, 500L, 600L, 700L), RecordingMuxer.times);
    }

    @Test
    public void reverseEncodesTheFramesBackwards() throws Exception {
        new ReverseVideoGenerator().reverseVideo(clip("/clip.mp4").getFile(), out);
        // The times still rise from 0 while the greys fall from 220 to 40, so the last source
        // frame is written first.
        assertEquals(Arrays.asList(0L, 100L, 200L, 300L, 400L, 500L, 600L, 700L, 800L, 900L), RecordingMuxer.times);
        assertEquals(Arrays.asList(220, 200, 180, 160, 140, 120, 100, 80, 60, 40), greys());
    }

    @Test
    public void waveformPeaksAreNormalised() throws Exception {
        // Ten chunks of 256 mono samples at 2560 Hz (100 ms each); chunk k peaks at 1000k.
        ByteBuffer pcm = ByteBuffer.allocate(5120).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Each chunk is 512 bytes: one peak sample, then 510 zero bytes. Odd chunks are negative,
        // so the peaks must be taken by magnitude.
        for (int k = 0; k < 10; k++) {
            pcm.putShort((short) (k % 2 == 0 ? 1000 * k : -1000 * k));
            pcm.position(pcm.position() + 510);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sound.m4a"),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 2560, 1), pcm.array());
        float[] peaks = new WaveformDecoder().decode("/sound.m4a", 1000, 5);
        // Each of the five values covers two chunks and takes the larger peak: 1000, 3000, 5000,
        // 7000 and 9000, each divided by the largest, 9000.
        assertArrayEquals(new float[]{1 / 9f, 3 / 9f, 5 / 9f, 7 / 9f, 1}, peaks, 0.001f);
    }

    @Test
    public void saveTaskWritesTheClipsInOrder() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        VideoProject project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.create();
        // The clips are created with order 1 first, so the output shows that the order field, not
        // creation order, decides. Clip 0 has greys 40 to 120 and clip 1 has 140 to 220, five
        // frames each.
        for (int order : new int[]{1, 0}) {
            VideoClip clip = new VideoClip();
            clip.setDao(db.videoClipDao());
            clip.setProject(project);
            clip.setOrder(order);
            clip.setFile(source("/" + order + ".mp4", 40 + 100 * order, 5));
            clip.setDuration(500);
            clip.create();
        }
        project.refresh();
        ClipSaveTask task = new ClipSaveTask(RuntimeEnvironment.getApplication(), project, 2, ProjectSettings.getInstance(),
                ProjectSettings.Orientation.SQUARE);
        task.setWidth(16);
        task.setHeight(16);
        task.setFrameRate(10);
        String[] result = new String[1];
        task.setResultListener(new ClipSaveTask.ResultListener() {
            public void onStarted() {
            }

            public void onStatus(int errorCode, boolean success) {
            }

            public void onCancel() {
                result[0] = "cancelled";
            }

            public void onComplete(int method, String path) {
                result[0] = path;
            }
        });
        task.start();
        // Polls for up to 100 * 50 ms = 5 s, idling the main looper each time so that callbacks
        // posted there can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        out = result[0];
        assertEquals(Arrays.asList(0L, 100L, 200L, 300L, 400L, 500L, 600L, 700L, 800L, 900L), RecordingMuxer.times);
        assertEquals(Arrays.asList(40, 60, 80, 100, 120, 140, 160, 180, 200, 220), greys());
        TestDatabase.close();
    }
}
