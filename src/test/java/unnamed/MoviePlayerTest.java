/*
 * Drives the preview player's job twice, once with a decoder that passes frames through and once
 * with one that throws, and checks the first callback each run gives. While it waits, the test
 * thread idles the main looper; it then stops the job and waits for its thread before the next
 * run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The speed screen's preview player: a job plays the clip on its thread and reports on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    private static final int FRAME = 16 * 16 * 3 / 2;

    /** Plays a clip of ten frames through a decoder that passes them on, or fails; the events heard. */
    private static List<String> play(boolean decoderWorks) throws Exception {
        // Registering again for the AVC type replaces the earlier decoder, so the second run gets
        // the failing one, which throws on its first frame.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> {
            if (!decoderWorks) throw new IllegalStateException("decoder failed");
            out.put(in);
        }));
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
        File clip = File.createTempFile("clip", ".mp4");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, new byte[10 * FRAME]);
        List<String> events = new ArrayList<>();
        MoviePlayer.Job job = new MoviePlayer.Job(new MoviePlayer(clip, new Surface(new SurfaceTexture(0)), new PlaybackState()),
                new MoviePlayer.Callback() {
                    public void onPlaybackStopped() { events.add("stopped"); }
                    public void onPlaybackError(Exception e) { events.add("audio error"); }
                    public void onPlayerError(Exception e) { events.add("player error"); }
                });
        job.setAutoPlay(true);
        job.execute();
        long start = System.currentTimeMillis();
        // Waits up to 10 s for a first event, idling the main looper every 20 ms so posted
        // callbacks run; with no event the list stays empty and get(0) fails the test.
        while (events.isEmpty() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping and then waiting keeps this run's thread from overlapping the next one.
        job.requestStop();
        job.waitForStop();
        assertTrue(job.finished);
        return events;
    }

    @Test
    public void aClipPlaysToItsEndAndADecoderFailureIsReported() throws Exception {
        assertEquals("stopped", play(true).get(0));
        assertEquals("player error", play(false).get(0));
    }
}
