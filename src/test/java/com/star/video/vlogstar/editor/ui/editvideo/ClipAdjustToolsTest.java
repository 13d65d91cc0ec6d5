/*
 * Exercises the editor's clip tools against Robolectric's media shadows. register() makes a 16x16,
 * two-second file known to the extractor, metadata retriever and player, and the AVC decoder set
 * up in setUp copies input to output. The OutputMuxer shadow registers whatever the muxer writes,
 * so a re-encoded clip can be read back the same way. project() imports one clip, binds the
 * project and opens the editor; open() selects that clip, taps a toolbar tool and returns the
 * sub-screen fragment. The tests then read the database, the project log and ProjectHistory.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;
import com.star.video.vlogstar.editor.ui.activity.CropVideoActivity;
import com.star.video.vlogstar.editor.ui.adjustdisplay.AdjustDisplayFragment;
import com.star.video.vlogstar.editor.ui.choosestyle.ChooseStyleActivityTest;
import com.star.video.vlogstar.editor.ui.resize.ResizeVideoFragment;
import com.star.video.vlogstar.editor.ui.tiltshift.TiltShiftFragment;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;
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
import java.nio.ByteBuffer;
import java.nio.file.Files;

import unnamed.FeatureType;
import unnamed.MediaEngineTest;
import unnamed.ProStatusController;
import unnamed.ProjectHistory;

/** Issue 5 jobs 3-6 as the editor opens them: adjust display, tilt-shift, resize; and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaEngineTest.TimedExtractor.class, ClipAdjustToolsTest.OutputMuxer.class})
public class ClipAdjustToolsTest {
    // 16*16*3/2 = 384 bytes: the size of each sample in the extractor track, the track's maximum
    // input size and both codec buffer sizes.
    static final int FRAME = 16 * 16 * 3 / 2;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EditVideoActivity> editor;

    /** Writes the samples and, when stopped, registers the output as the device would report it. */
    @Implements(MediaMuxer.class)
    public static class OutputMuxer extends ShadowMediaMuxer {
        /**
         * The path of the most recently constructed muxer, kept static because the static
         * nativeStop has no instance to ask.
         */
        static String path;

        @Implementation
        protected void __constructor__(String path, int format) throws java.io.IOException {
            OutputMuxer.path = path;
            super.__constructor__(path, format);
        }

        @Implementation
        protected static void nativeStop(long handle) {
            ShadowMediaMuxer.nativeStop(handle);
            // Registered with 0 frames: the written bytes are already on disk, so only metadata, a
            // frame bitmap and the player length are added, and no extractor track.
            register(path, 0);
        }
    }

    /** A 2 s 16x16 video at path (of 20 black frames when frames), known to the extractor, retriever and player. */
    static String register(String path, int frames) {
        // With frames 0, as for muxer output, no extractor track is added.
        if (frames > 0) {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
            // All zeros, frames * FRAME bytes; with 20 frames that is 7,680 bytes.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[frames * FRAME]);
        }
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "16");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "2000");
        // A single 16x16 bitmap at time 0 is the only frame the retriever can return for this
        // path.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // 2000 ms with no preparation delay, matching the retriever's duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return path;
    }

    private VideoProject project() throws Exception {
        // Creates an empty file so the path exists on disk; the shadows, not the file, supply its
        // media data.
        File file = new File(app.getFilesDir(), "clip.mp4");
        file.createNewFile();
        VideoProject project = ClipImporter.createProject(app);
        // The path is registered before the importer sees it, so the clip added at position 0
        // finds its metadata.
        new ClipImporter(app, project).addClip(register(file.getPath(), 20), 0);
        project.recountVideoDurationAndFrames();
        VideoProjectScope.getInstance().bindProject(app, project);
        editor = Robolectric.buildActivity(EditVideoActivity.class, EditVideoActivity.createIntent(app, project.getId(), false)).setup();
        idle(300);
        return project;
    }

    /** The first clip selected in the strip and the tool tapped in the toolbar: the sub-screen it opens. */
    private <T extends Fragment> T open(FeatureType feature) throws Exception {
        EditVideoActivity screen = editor.get();
        Clicks.enable();
        // Tapping the first clip's image selects it, and the toolbar tool acts on that selection.
        screen.mListClips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_clip_item_image_view).performClick();
        idle(300);
        EditVideoActivityTest.use(screen, feature);
        // Unchecked cast: the caller's T must match the fragment the tool opens, or a
        // ClassCastException occurs at the call site.
        return (T) screen.getSupportFragmentManager().findFragmentById(R.id.edit_video_subscreen_container);
    }

    private boolean editorShown() {
        // True when the sub-screen container is GONE, which is how the tests tell that a tool has
        // closed and the editor is back.
        return editor.get().findViewById(R.id.edit_video_subscreen_container).getVisibility() == View.GONE;
    }

    private static String log(VideoProject project) throws Exception {
        // A project with no info row yields an empty log, so contains() checks on it return false
        // rather than throwing.
        VideoProjectInfo info = DatabaseHelper.getInstance().projectInfoDao().getInfo(project);
        return info == null ? "" : info.getLogData();
    }

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // Background work of AsyncTasks runs on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The AVC decoder's buffers are FRAME bytes, and its transform copies each input buffer
        // straight to the output.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, o) -> o.put(in)));
        // ProjectHistory is one shared instance; clearing it stops snapshots from an earlier test
        // from satisfying hasSnapshot.
        ProjectHistory.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        ProStatusController.setPaidForTest(false);
        // The editor exists only after project() has run; the crop test never builds it, hence the
        // null check.
        if (editor != null) editor.pause().stop().destroy();
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    /** Drags the bar to each value in turn, then taps Done. */
    private static void adjust(AdjustDisplayFragment screen, int... values) {
        SeekBar bar = screen.getView().findViewById(R.id.sbAdjustDisplayVolume);
        for (int value : values) {
            bar.setProgress(value);
            // Each value goes to the listener with fromUser true, since setProgress does not
            // report it as a user change.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
        }
        screen.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        idle(500);
    }

    @Test
    public void adjustDisplayReencodesTheClipWithTheChangedValuesOnlyAfterAChange() throws Exception {
        VideoProject project = project();
        VideoClip clip = project.getClipByIndex(0);
        String source = clip.getFile();
        // Dragged back to where it was: nothing to apply.
        adjust(open(FeatureType.TOOLBAR_ADJUST_DISPLAY), 70, 50);
        assertTrue(editorShown());
        // No DISPLAY entry in the log shows that no re-encode ran.
        assertFalse(log(project).contains("DISPLAY"));

        AdjustDisplayFragment screen = open(FeatureType.TOOLBAR_ADJUST_DISPLAY);
        // Tapping the brightness entry first makes the bar's 80 below apply to brightness.
        screen.getView().findViewById(R.id.llAdjustDisplayBrightness).performClick();
        idle(50);
        adjust(screen, 80);

        // Re-read because the re-encode replaces the clip's file in storage, not in the object
        // held here.
        project.refresh();
        VideoClip adjusted = project.getClipByIndex(0);
        assertNotEquals(source, adjusted.getFile());
        assertTrue(adjusted.isServiceFile());
        // The source's black frames come out brighter.
        assertTrue((Files.readAllBytes(new File(adjusted.getFile()).toPath())[0] & 255) > 50);
        // A log entry is a space, the tool name and the clip id in brackets.
        assertTrue(log(project).contains(" DISPLAY[" + clip.getId() + "]"));
        assertTrue(ProjectHistory.getInstance().hasSnapshot(project));
        assertTrue(editorShown());
    }

    @Test
    public void tiltShiftIsLockedForAnUnpaidUserAndRendersForAPaidOne() throws Exception {
        VideoProject project = project();
        VideoClip clip = project.getClipByIndex(0);
        String source = clip.getFile();
        TiltShiftFragment tilt = open(FeatureType.TOOLBAR_TILTSHIFT);
        // Choosing the radial mode is a change, so Done has something to apply and meets the lock.
        tilt.getView().findViewById(R.id.tilt_shift_radial_button).performClick();
        idle(50);
        tilt.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        idle(300);
        assertEquals(app.getString(R.string.unlock_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The clip still has its source file, so the locked apply did not run.
        assertEquals(source, clip.getFile());

        // Forgetting the unlock dialog makes the check after the paid retry see only dialogs shown
        // from here on.
        ShadowDialog.reset();
        ProStatusController.setPaidForTest(true);
        // The same fragment is still open after the refusal, so Done is pressed again.
        tilt.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        project.refresh();
        assertNotEquals(source, project.getClipByIndex(0).getFile());
        assertTrue(log(project).contains(" TILTSHIFT[" + clip.getId() + "]"));
        assertTrue(editorShown());
    }

    @Test
    public void resizeSavesThePickedLetterboxColour() throws Exception {
        VideoProject project = project();
        ResizeVideoFragment resize = open(FeatureType.TOOLBAR_RESIZE);
        assertNotNull(((TouchImageView) resize.getView().findViewById(R.id.vCropView)).getDrawable());
        // Done stays disabled until a letterbox colour is picked.
        assertFalse(resize.getView().findViewById(R.id.edit_subscreen_done_button).isEnabled());
        RecyclerView colours = resize.getView().findViewById(R.id.rvLetterBox);
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        resize.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        idle(300);

        project.refresh();
        // Compared with entry 3 of letterbox_colors, the same position tapped in the list; 0 is
        // only the getColor default.
        assertEquals(app.getResources().obtainTypedArray(R.array.letterbox_colors).getColor(3, 0), project.getBackgroundColor());
        assertTrue(ProjectHistory.getInstance().hasSnapshot(project));
        assertTrue(editorShown());
    }

    /** With a photo clip whose photo is gone, the failed render still takes the busy dialog down as the screen closes. */
    @Test
    public void resizeClosesItsBusyDialogWhenAPhotoCannotBeRendered() throws Exception {
        VideoProject project = project();
        VideoClip photo = new VideoClip();
        photo.setDao(DatabaseHelper.getInstance().videoClipDao());
        photo.setProject(project);
        photo.setOrder(1);
        photo.setDuration(3000);
        // gone.png is never created, so rendering this photo fails.
        photo.setOriginalFile(new File(app.getFilesDir(), "gone.png").getPath());
        photo.create();
        ResizeVideoFragment resize = open(FeatureType.TOOLBAR_RESIZE);
        ((RecyclerView) resize.getView().findViewById(R.id.rvLetterBox)).findViewHolderForAdapterPosition(3).itemView.performClick();
        resize.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        // Polls until the sub-screen closes rather than idling for a fixed time; await returns
        // even on timeout, and the dialog check below then decides.
        ChooseStyleActivityTest.await(this::editorShown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger put down on the view, moved by (dx, dy) pixels and lifted. */
    static void drag(TouchImageView view, float dx, float dy) {
        // All three events share one down time; the move is stamped 300 ms later and the lift 50
        // ms after that, all starting from the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void cropScreenSavesThePannedFrameOnDoneAndSnapsANearCentreOffsetToZero() throws Exception {
        VideoProject project = EditVideoActivityTest.project(3000);
        VideoClip clip = project.getClipByIndex(0);
        // Zoom 2 is stored before the crop screen reads the clip by its id.
        clip.setZoomFactor(2f);
        clip.update();
        VideoProjectScope.getInstance().bindProject(app, project);
        ActivityController<CropVideoActivity> crop = Robolectric.buildActivity(CropVideoActivity.class,
                new Intent(app, CropVideoActivity.class).putExtra("clip_id", clip.getId())).setup();
        idle(300);
        TouchImageView view = crop.get().findViewById(R.id.vCropView);
        assertNotNull(view.getDrawable());

        // An eighth of the view's width to the left and 0.2 px down: the horizontal move must give
        // an offset below -0.1, while the tiny vertical one snaps to exactly 0.
        drag(view, -view.getWidth() / 8f, 0.2f);
        crop.get().findViewById(R.id.edit_subscreen_done_button).performClick();

        assertTrue(crop.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        clip.refresh();
        assertEquals(2f, clip.getZoomFactor(), 0.001f);
        assertTrue(clip.getOffsetX() < -0.1f);
        assertEquals(0f, clip.getOffsetY(), 0f);
        // Torn down here, since tearDown only handles the editor.
        crop.pause().stop().destroy();
    }
}
