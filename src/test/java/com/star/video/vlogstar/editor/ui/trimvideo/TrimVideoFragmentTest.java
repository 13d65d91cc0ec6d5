/*
 * Gives the trim and speed tests a shared harness: a project with one registered 2 s clip, the
 * real editor opened on it, and the toolbar tapped by title. Media calls go to Robolectric
 * shadows. register() makes a file known to the extractor, retriever and player, and OutputMuxer
 * registers each finished export the same way. Its duration is the last sample time plus 100 ms,
 * which is where the expected lengths come from. The editor is kept in a static field between
 * open() and tearDownEditor(), so each test must call setUpMedia() first and tearDownEditor()
 * last. The tests check the 500 ms minimum-part rule for keep, cut and split modes.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivity;
import com.star.video.vlogstar.editor.video.ClipImporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.MediaEngineTest;
import unnamed.ProjectHistory;

/** The trim screen as the editor opens it: trim at the handles, the 500/100 ms rules, split. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaEngineTest.TimedExtractor.class, TrimVideoFragmentTest.OutputMuxer.class})
public class TrimVideoFragmentTest {
    // 16 * 16 * 3 / 2 = 384 bytes, one 16x16 frame at 1.5 bytes a pixel; used as track sample size
    // and decoder buffer size.
    static final int FRAME = 16 * 16 * 3 / 2;
    private static final Application app = RuntimeEnvironment.getApplication();
    // Static so the second open() can reach the editor the first one built; tearDownEditor()
    // destroys and clears it.
    private static ActivityController<EditVideoActivity> screen;

    /** Writes the samples and, when stopped, registers the output as the device would report it. */
    @Implements(MediaMuxer.class)
    public static class OutputMuxer extends ShadowMediaMuxer {
        /**
         * Static, so only the most recently built muxer is tracked; tests write one export at a
         * time.
         */
        static String path;
        /**
         * Largest sample time written so far, in milliseconds.
         */
        static long last;

        @Implementation
        protected void __constructor__(String path, int format) throws java.io.IOException {
            OutputMuxer.path = path;
            // Reset per muxer, so an earlier export's times never stretch this one.
            last = 0;
            super.__constructor__(path, format);
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long time, int flags) {
            // Sample times arrive in microseconds; max keeps the latest even if samples come out
            // of order.
            last = Math.max(last, time / 1000);
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, time, flags);
        }

        @Implementation
        protected static void nativeStop(long handle) {
            ShadowMediaMuxer.nativeStop(handle);
            // The output is registered as one frame lasting past its last sample by 100 ms, the
            // gap between source frames: samples up to 1400 ms give 1500.
            register(path, 1, (int) last + 100);
        }
    }

    /** A 16x16 video of so many frames (100 ms apart) and ms long at path, known to the extractor, retriever and player. */
    public static String register(String path, int frames, int ms) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
        // Zero-filled frames are enough, since the decoder below only copies bytes through.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[frames * FRAME]);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "16");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "" + ms);
        // A frame at time 0 so thumbnail requests for the clip get a bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // The player reports the same length as the retriever, so preview and project agree.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return path;
    }

    /** A project of one 2 s clip whose file takes sizeMb on disk. */
    public static VideoProject project(int sizeMb) throws Exception {
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // A sparse file of the given size; 1024L keeps the multiply in long.
            f.setLength(sizeMb * 1024L * 1024);
        }
        VideoProject project = ClipImporter.createProject(app);
        // Twenty frames over 2000 ms gives the 100 ms frame spacing the expected lengths rely on.
        new ClipImporter(app, project).addClip(register(file.getPath(), 20, 2000), 0);
        project.recountVideoDurationAndFrames();
        return project;
    }

    /** The editor for the project, its first clip tapped, then the tool with this title. */
    public static <T extends Fragment> T open(VideoProject project, int tool) throws Exception {
        // The editor reads the project through this scope, so it must be bound before the activity
        // is built.
        VideoProjectScope.getInstance().bindProject(app, project);
        screen = Robolectric.buildActivity(EditVideoActivity.class, EditVideoActivity.createIntent(app, project.getId(), false)).setup();
        // Lets the editor's delayed layout and loading run so the clip list has view holders.
        idle(300);
        Clicks.enable();
        RecyclerView clips = screen.get().findViewById(R.id.rvVideoClips);
        // Tapping the clip's image selects it; the tools then act on this first clip.
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_clip_item_image_view).performClick();
        idle(300);
        return open(tool);
    }

    /** Taps the toolbar's tool with this title, paging the toolbar to it; returns the sub-screen it opened. */
    public static <T extends Fragment> T open(int tool) throws Exception {
        Clicks.enable();
        RecyclerView tools = screen.get().findViewById(R.id.rvEditVideoItems);
        ArrayList<View> found = new ArrayList<>();
        // Each pass scrolls one position further and searches only that page, stopping at the
        // first with a view showing the title.
        for (int page = 0; found.isEmpty(); page++) {
            tools.scrollToPosition(page);
            idle(50);
            tools.findViewHolderForAdapterPosition(page).itemView.findViewsWithText(found, app.getString(tool), View.FIND_VIEWS_WITH_TEXT);
        }
        View slot = found.get(0);
        while (!slot.hasOnClickListeners()) slot = (View) slot.getParent();
        slot.performClick();
        idle(300);
        // The cast is unchecked: the caller's T must match the fragment the tool opens.
        return (T) screen.get().getSupportFragmentManager().findFragmentById(R.id.edit_video_subscreen_container);
    }

    public static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs every task due in that time, so
        // delayed steps such as dialogs and exports can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void setUpMedia() throws Exception {
        Clicks.enable();
        // AsyncTasks run at once on the calling thread instead of in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A decoder that copies each input buffer to output unchanged, so decoding needs no real
        // video.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, o) -> o.put(in)));
        // History is a singleton; clearing it makes hasSnapshot in a test reflect only that test's
        // edits.
        ProjectHistory.getInstance().clear();
    }

    public static void tearDownEditor() throws Exception {
        // Null when a test never opened the editor.
        if (screen != null) screen.pause().stop().destroy();
        screen = null;
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    /** Whether the editor shows its own views again (no sub-screen). */
    public static boolean editorShown() {
        // Both must hold: the sub-screen container hidden and the timeline showing again.
        return screen.get().findViewById(R.id.edit_video_subscreen_container).getVisibility() == View.GONE
                && screen.get().findViewById(R.id.edit_video_timeline_view).getVisibility() == View.VISIBLE;
    }

    public static String log(VideoProject project) throws Exception {
        // The project's log string, where each edit adds an entry such as TRIM0 or SPEEDx3.0 with
        // the clip id.
        return DatabaseHelper.getInstance().projectInfoDao().getInfo(project).getLogData();
    }

    @Before
    public void setUp() throws Exception {
        setUpMedia();
    }

    @After
    public void tearDown() throws Exception {
        tearDownEditor();
    }

    private static void touch(View view, int action, float x) {
        // Touches at mid-height so the event lands inside the timeline; only x matters to the
        // handles.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // Obtained events come from a shared pool, so each is recycled once dispatched.
        event.recycle();
    }

    private static String message() {
        // Reads the message text of the newest dialog; fails if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theStartHandleDraggedToAboutHalfASecondTrimsTheClip() throws Exception {
        VideoProject project = project(2);
        VideoClip clip = project.getClipByIndex(0);
        String source = clip.getFile();
        TrimVideoFragment trim = open(project, R.string.edit_toolbar_item_trim);
        assertEquals("Trim clip", ((TextView) screen.get().findViewById(R.id.edit_video_top_bar_title_text_view)).getText().toString());

        // The start handle's bar sits left of its line at 0 ms; it is dragged a quarter of the strip on.
        View timeline = screen.get().findViewById(R.id.trim_timeline_view);
        int handle = app.getResources().getDimensionPixelSize(R.dimen.trim_tools_handler_width);
        // The strip between the two handle bars covers the 2000 ms clip, so a quarter of it is 500
        // ms.
        float quarter = (timeline.getWidth() - 2 * handle) / 4f;
        // Handle's own width covers the bar, so touching at half of it grabs the start handle.
        touch(timeline, MotionEvent.ACTION_DOWN, handle / 2f);
        touch(timeline, MotionEvent.ACTION_MOVE, handle / 2f + quarter);
        touch(timeline, MotionEvent.ACTION_UP, handle / 2f + quarter);
        idle(100);
        // The end caption stays at the clip's full length; only the start moved.
        assertEquals("0:02.0", ((TextView) screen.get().findViewById(R.id.trim_caption_right)).getText().toString());

        // 2 MB to write and no free space: asked first; yes trims.
        screen.get().findViewById(R.id.edit_subscreen_done_button).performClick();
        idle(50);
        assertEquals(app.getString(R.string.msg_project_no_space), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);

        project.refresh();
        VideoClip trimmed = project.getClipByIndex(0);
        // A trim writes a new file rather than changing the source.
        assertNotEquals(source, trimmed.getFile());
        assertTrue(trimmed.isServiceFile());
        // Frames from 500 to 1900 ms are rebased to 0 to 1400, and the muxer shadow adds 100 ms.
        assertEquals(1500, trimmed.getDuration());
        assertEquals(1500, project.getDuration());
        assertTrue(log(project).contains(" TRIM0[" + clip.getId() + "]"));
        assertTrue(ProjectHistory.getInstance().hasSnapshot(project));
        assertTrue(editorShown());
    }

    @Test
    public void partsUnderHalfASecondAreRefusedAndASplitAddsTheSecondPartAsAClip() throws Exception {
        VideoProject project = project(0);
        VideoClip clip = project.getClipByIndex(0);
        // Set before opening so the split below can be checked to carry the volume to the new
        // clip.
        clip.setVolume(40);
        clip.update();
        TrimVideoFragment trim = open(project, R.string.edit_toolbar_item_trim);
        String tooShort = app.getString(R.string.trim_error_too_short_message);
        // Each row is mode, start, end. Keep 0 to 400 leaves 400 ms. Cut 300 to 1000 leaves a 300
        // ms head, and cut 600 to 1700 a 300 ms tail. Splits at 300 and 1800 leave parts of 300
        // and 200 ms. Every one is under 500 ms.
        int[][] refused = {{0, 0, 400}, {1, 300, 1000}, {1, 600, 1700}, {2, 300, 300}, {2, 1800, 1800}};
        for (int[] mode : refused) {
            // Clears earlier dialogs so message() reads the one this row brings up.
            ShadowDialog.reset();
            trim.presenter.setMode(mode[0], mode[1], mode[2]);
            // Calling the presenter directly sets the range without dragging handles.
            trim.presenter.applyRange(mode[1], mode[2]);
            idle(50);
            // The row is the failure message, so a wrong row is named.
            assertEquals(Arrays.toString(mode), tooShort, message());
        }
        // The whole clip kept: closed, nothing written.
        trim.presenter.setMode(0, 0, 2000);
        trim.presenter.applyRange(0, 2000);
        idle(300);
        assertTrue(editorShown());
        // Keeping the whole clip writes nothing; the clip still points at its first file.
        assertEquals(clip.getFile(), project.getClipByIndex(0).getFile());

        // The editor stays open, so only the toolbar needs tapping again.
        trim = open(R.string.edit_toolbar_item_trim);
        trim.presenter.setMode(2, 1200, 1200);
        trim.presenter.applyRange(1200, 1200);
        idle(500);
        project.refresh();
        assertEquals(2, project.getClipList().size());
        VideoClip first = project.getClipByIndex(0);
        VideoClip second = project.getClipByIndex(1);
        assertEquals(1200, first.getDuration());
        // Split at 1200 ms leaves 2000 - 1200 = 800 ms for the second part.
        assertEquals(800, second.getDuration());
        assertEquals(40, second.getVolume());
        // Split only divides the clip, so the total stays 2000 ms.
        assertEquals(2000, project.getDuration());
        assertTrue(log(project).contains(" TRIM2[" + clip.getId() + "]"));
        assertTrue(editorShown());
    }

    /** Cut mode from the clip's start (a head of 100 ms or less counts as empty): only the tail is kept. */
    @Test
    public void aCutFromTheStartKeepsTheTail() throws Exception {
        VideoProject project = project(0);
        TrimVideoFragment trim = open(project, R.string.edit_toolbar_item_trim);
        trim.presenter.setMode(1, 0, 600);
        trim.presenter.applyRange(0, 600);
        idle(500);
        project.refresh();
        // 2000 - 600 = 1400: frames 600 to 1900 ms rebased to 0 to 1300, plus the muxer shadow's
        // 100 ms.
        assertEquals(1400, project.getClipByIndex(0).getDuration());
        assertTrue(editorShown());
    }
}
