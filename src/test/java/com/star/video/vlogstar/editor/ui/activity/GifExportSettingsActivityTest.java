/*
 * Drives the GIF settings screen over Robolectric's media shadows. setUp registers a pass-through
 * AVC decoder and a ten-frame extractor track at "/clip.mp4", then saves a project with one clip
 * on that path and binds it as the current project. open describes an empty temp video to the
 * metadata retriever and builds the screen from createIntent. The test moves the trim handles with
 * synthetic touch drags, sets the speed bar through its listener, and reads the ExportSettings
 * object the done button returns.
 */
package com.star.video.vlogstar.editor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import unnamed.FilterType;
import unnamed.MediaEngineTest;
import unnamed.ThemeType;

/** The GIF settings screen as the save screen starts it, its trim and speed rules, and the GIF it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaEngineTest.TimedExtractor.class)
public class GifExportSettingsActivityTest {
    /**
     * 16 x 16 YUV 4:2:0: 256 luma bytes plus two 64-byte chroma planes, 384 bytes in all.
     */
    static final int FRAME = 16 * 16 * 3 / 2;
    VideoProject project;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // Input and output buffers of one frame each; the decoder copies every input sample to its
        // output unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, o) -> o.put(in)));
        // A one-second project: ten 16x16 frames 100 ms apart, grey levels 40, 60, ...
        byte[] data = new byte[10 * FRAME];
        for (int k = 0; k < 10; k++) {
            // Only the 256 luma bytes of frame k are set, to 40 + 20k, so frame 9 is 220; the
            // chroma bytes stay 0.
            Arrays.fill(data, k * FRAME, k * FRAME + 256, (byte) (40 + 20 * k));
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        // The maximum input size is one frame, the size of every sample in the track.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
        // One track holding the ten frames back to back, under the same path the clip stores
        // below.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/clip.mp4"), format, data);
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        project = new VideoProject();
        // The dao is set before create, which writes the entity through it; the clip follows the
        // same order.
        project.setDao(db.videoProjectDao().getDao());
        project.create();
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(project);
        clip.setFile("/clip.mp4");
        clip.setType(1);
        clip.setDuration(1000);
        clip.create();
        // Reloaded so the project's clip list includes the new clip before it is bound.
        project.refresh();
        VideoProjectScope.getInstance().bindProject(RuntimeEnvironment.getApplication(), project);
    }

    @After
    public void tearDown() throws Exception {
        VideoProjectScope.getInstance().unbind(RuntimeEnvironment.getApplication());
        TestDatabase.close();
    }

    /** The save screen's rendered video (its size and length as the retriever reports them), then the screen on it. */
    GifExportSettingsActivity open(int duration) throws Exception {
        // The file stays empty; everything the screen learns of it comes from the metadata
        // registered next.
        File video = File.createTempFile("gif", ".mp4");
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        // An unstarted plain Activity serves as the context; the 16 x 16 size matches the
        // metadata.
        Intent intent = GifExportSettingsActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), 16, 16,
                video.getPath(), ThemeType.NONE, FilterType.NORMAL, 1f);
        GifExportSettingsActivity gif = Robolectric.buildActivity(GifExportSettingsActivity.class, intent).setup().get();
        // Runs what the screen posted to the main looper while starting, before the test reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return gif;
    }

    static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // A single move straight to toX between down and up, at mid-height, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    static void speed(GifExportSettingsActivity gif, int progress) {
        SeekBar bar = gif.adjustSpeedSeekBar;
        bar.setProgress(progress);
        // setProgress from code reports the change as not the user's, so the listener is called by
        // hand with fromUser true.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void trimStaysBetweenATenthOfASecondAndTenSecondsAndSpeedFollowsTheBar() throws Exception {
        GifExportSettingsActivity gif = open(25000);
        TrimVideoTimelineView trim = gif.trimView;
        // With a 25 s video the range opens at 0 to 10 s, the ten-second cap.
        assertEquals(Arrays.asList(0, 10000), Arrays.asList(trim.getStartTrim(), trim.getEndTrim()));
        int handle = gif.getResources().getDimensionPixelSize(R.dimen.trim_tools_handler_width);
        // Pixels per millisecond over the track between the two handles; a 1000 px view with 50 px
        // handles would give 900 / 25000 = 0.036.
        float msToPx = (trim.getWidth() - 2 * handle) / 25000f;
        // The end handle dragged from 10 s to 20 s pulls the start to 10 s.
        float end = handle + 10000 * msToPx + handle / 2f;
        // The drag starts at the end handle's centre, half a handle right of the 10 s point, and
        // moves by 10 s worth of pixels.
        drag(trim, end, end + 10000 * msToPx);
        assertEquals(10000, trim.getEndTrim() - trim.getStartTrim());
        // The two ms tolerance covers rounding pixel positions back to milliseconds.
        assertEquals(10000, trim.getStartTrim(), 2);
        // The start handle dragged onto the end leaves 100 ms.
        float start = handle + trim.getStartTrim() * msToPx - handle / 2f;
        // The drag starts at the start handle's centre, half a handle left of its point, and
        // overshoots the 20 s end by 5 s; the range clamps at the 100 ms minimum.
        drag(trim, start, start + 15000 * msToPx);
        assertEquals(100, trim.getEndTrim() - trim.getStartTrim());

        // Bar progress to speed: 0 gives 0.3x, 50 gives 1.0x, 75 gives 2.0x, 100 gives 3.0x; the
        // label prints the float, so "0.3x" and "1.0x".
        for (int[] mapping : new int[][]{{0, 3}, {50, 10}, {75, 20}, {100, 30}}) {
            speed(gif, mapping[0]);
            assertEquals(mapping[1] / 10f + "x", gif.speedTextView.getText().toString());
        }
        // A 10 s range is cut into 60 frames of 166 ms.
        trim.setStartTrim(0);
        trim.setEndTrim(10000);
        // The setters are followed by onTrimRangeChanged by hand so the screen takes up the new
        // range.
        gif.onTrimRangeChanged(0, 10000);
        gif.findViewById(R.id.gif_export_done_button).performClick();
        GifExportSettingsActivity.ExportSettings settings = (GifExportSettingsActivity.ExportSettings)
                shadowOf(gif).getResultIntent().getSerializableExtra("key_gifsettings");
        assertEquals(Arrays.asList(0, 10000, 166), Arrays.asList(settings.startTrim, settings.endTrim, settings.frameSkip));
        // The loop left the bar at 100, hence 3x.
        assertEquals(3f, settings.playbackSpeed, 0.001f);
    }
}
