/*
 * Robolectric tests that drive the video editor screen the way a user would, then check the
 * project, the database and the views. Each test builds a project with EditVideoActivityTest's
 * helpers, opens the editor, selects a strip cell with tap, and runs a tool with use. Results are
 * read from the VideoProject, the DAOs and the project's log string. Work is forced onto the test
 * thread and global state (undo history, paid status, project scope, database) is reset around
 * every test, so each test starts from the same state.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.tool;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.open;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.use;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.choosestyle.ChooseStyleActivity;
import com.star.video.vlogstar.editor.ui.delete_clips.DeleteClipsFragment;
import com.star.video.vlogstar.editor.ui.fragment.PhotoBarFragment;
import com.star.video.vlogstar.editor.ui.fragment.VideoClipVolumeFragment;
import com.star.video.vlogstar.editor.ui.promo.PromoActivity;
import com.star.video.vlogstar.editor.ui.settings.SettingsActivity;
import com.star.video.vlogstar.editor.ui.transition_picker.TransitionPickerFragment;
import com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.BubbleItem;
import unnamed.FeatureType;
import unnamed.ProStatusController;
import unnamed.ProjectFinalizer;
import unnamed.ProjectHistory;
import unnamed.SoundTrack;
import unnamed.Transitions;

/** The editor's tools as the user reaches them: the toolbar, transitions, clip tools and the clip bars. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    /**
     * The Robolectric application shared by the helpers; its files directory holds the media files
     * made here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called here and again before most performClick calls in the tests, so clicks in a test
        // go through Clicks first.
        Clicks.enable();
        // AsyncTasks run inline on the calling thread, so their work is done before the next line
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // RxJava io work runs on the current thread through the trampoline scheduler, so saves and
        // loads finish before the asserts read them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Grants storage permissions up front so the editor can open the test media files without
        // a permission prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The undo history is a singleton; clearing it stops one test's actions from enabling undo
        // in the next.
        ProjectHistory.getInstance().clear();
        // Every test starts unpaid; the Pro tests switch to paid themselves and tearDown switches
        // back.
        ProStatusController.setPaidForTest(false);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the paid flag even if a test failed after setting it.
        ProStatusController.setPaidForTest(false);
        EditVideoActivityTest.closeScreens();
        // RxJava plugins are reset before the project scope and the database are let go, so later
        // code gets the normal schedulers again.
        RxJavaPlugins.reset();
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    /** Taps the strip's cell at this place. */
    private static void tap(EditVideoActivity editor, int position) throws Exception {
        Clicks.enable();
        // The position must already be laid out in mEditItemsRecyclerView, or
        // findViewHolderForAdapterPosition gives null and the chained call throws. Tapping a
        // selected cell again opens that clip's bar, as the later tests rely on.
        editor.mListClips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_clip_item_image_view).performClick();
        EditVideoActivityTest.idle(300);
    }

    private static String log(VideoProject project) {
        // Reads the project's action log from the database; the tests check only its end, which
        // holds the latest action.
        return DatabaseHelper.getInstance().projectInfoDao().getInfo(project).getLogData();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        EditVideoActivityTest.idle(50);
    }

    @Test
    public void theToolbarFollowsTheSettingsAndAProToolStaysLockedUntilPaid() throws Exception {
        // The AppComponent holds the toolbar settings; they must be set before open so the
        // presenter builds its tools from them.
        AppComponent settings = VlogStarApp.get(app).getAppComponent();
        settings.setToolbarOrder("TOOLBAR_REVERSE,TOOLBAR_FLIP");
        settings.setFeatureEnabled(FeatureType.TOOLBAR_VOICE, false);
        VideoProject project = EditVideoActivityTest.project(1000, 2000);
        EditVideoActivity editor = open(project);
        List<FeatureType> shown = new ArrayList<>();
        // Collects the features in the presenter's order, which is the order the pages show.
        for (int i = 0; i < editor.presenter.tools.size(); i++) shown.add(editor.presenter.tools.get(i).getFeature());
        // the saved order first, the other tools after in their declared order, the switched-off one left out
        assertEquals(asList(FeatureType.TOOLBAR_REVERSE, FeatureType.TOOLBAR_FLIP, FeatureType.TOOLBAR_TRANSITION,
                FeatureType.TOOLBAR_ROTATE, FeatureType.TOOLBAR_COPY, FeatureType.TOOLBAR_DELETE), shown.subList(0, 6));
        assertFalse(shown.contains(FeatureType.TOOLBAR_VOICE));
        // Four tools per page, rounded up: for example 7 tools give (7 + 3) / 4 = 2 pages.
        assertEquals((shown.size() + 3) / 4, editor.mEditItemsRecyclerView.getAdapter().getItemCount());
        View flip = tool(editor, FeatureType.TOOLBAR_FLIP);
        assertEquals("Flip", ((TextView) flip.findViewById(R.id.edit_item_text_view)).getText().toString());
        // Flip is a Pro tool, so its label shows while unpaid; Rotate is free and keeps its label
        // hidden.
        assertEquals(View.VISIBLE, flip.findViewById(R.id.edit_item_pro_label_view).getVisibility());
        assertEquals(View.INVISIBLE, tool(editor, FeatureType.TOOLBAR_ROTATE).findViewById(R.id.edit_item_pro_label_view).getVisibility());
        // the labels follow the adapter's switch when the pages are bound again
        editor.toolItemAdapter.setShowProLabels(false);
        editor.toolItemAdapter.notifyDataSetChanged();
        assertEquals(View.INVISIBLE, tool(editor, FeatureType.TOOLBAR_FLIP).findViewById(R.id.edit_item_pro_label_view).getVisibility());

        // unpaid: the unlock dialog; the ad stand-in grants nothing, subscribing opens the Pro screen
        tap(editor, 1);
        use(editor, FeatureType.TOOLBAR_FLIP);
        press(DialogInterface.BUTTON_NEUTRAL);
        use(editor, FeatureType.TOOLBAR_FLIP);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button sends the user to PromoActivity, and the clip stays unflipped.
        assertEquals(PromoActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(project.getClipByIndex(1).isFlipped());

        ProStatusController.setPaidForTest(true);
        // refreshToolbar rebinds the pages after the paid change, which hides Flip's Pro label.
        editor.refreshToolbar();
        assertEquals(View.INVISIBLE, tool(editor, FeatureType.TOOLBAR_FLIP).findViewById(R.id.edit_item_pro_label_view).getVisibility());
        use(editor, FeatureType.TOOLBAR_FLIP);
        // Reads the clip again from the DAO to check that the flip was saved, not only changed in
        // memory.
        VideoClip flipped = DatabaseHelper.getInstance().videoClipDao().queryForId(project.getClipByIndex(1).getId());
        assertTrue(flipped.isFlipped());
        // The log's last entry names the action and the clip id in brackets.
        assertTrue(log(project).endsWith(" FLIP[" + flipped.getId() + "]"));
        assertTrue(editor.undoButton.isEnabled());

        // the top bar: Settings (where the toolbar is set up) and Next (style and export)
        Clicks.enable();
        // Each click starts one activity; getNextStartedActivity takes it off the queue, so the
        // Next check sees only its own start.
        editor.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Clicks.enable();
        editor.nextButton.performClick();
        assertEquals(ChooseStyleActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedTransitionGoesBetweenTheClipAndTheNextAndShowsOnStripAndTimeline() throws Exception {
        VideoProject project = EditVideoActivityTest.project(1000, 1000);
        EditVideoActivity editor = open(project);
        tap(editor, 0);
        use(editor, FeatureType.TOOLBAR_TRANSITION);
        // The transition tool opens the picker as the editor's popup.
        TransitionPickerFragment picker = (TransitionPickerFragment) editor.popup;
        RecyclerView kinds = picker.getView().findViewById(R.id.transition_picker_recycler_view);
        assertEquals(Transitions.Type.values().length, kinds.getAdapter().getItemCount());
        // The picker lists one kind per Transitions.Type, and this test takes the adapter position
        // to be the enum ordinal when it taps BLACK.
        kinds.findViewHolderForAdapterPosition(Transitions.Type.BLACK.ordinal()).itemView.performClick();
        EditVideoActivityTest.idle(500);

        // The transition is inserted after the selected clip 0, so it sits at index 1 between the
        // two clips.
        VideoClip transition = project.getClipByIndex(1);
        assertTrue(transition.isTransition());
        assertEquals("BLACK", transition.getCodec());
        assertEquals(3, project.getClipList().size());
        // Two 1000 ms clips plus the transition make 2500, so this transition adds 500 ms.
        assertEquals(2500, project.getDuration());
        ImageView icon = editor.mListClips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_clip_item_transition_frame_image_view);
        assertEquals(R.drawable.transition_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView frame = editor.videoTimelineView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivVideoFrame);
        // The timeline has its own frame list; the frame at 1 is marked as a transition and
        // painted with the kind's color, not a video frame.
        assertTrue(editor.timelineFrames.get(1).isTransition());
        assertEquals(app.getResources().getColor(R.color.transition_black), ((ColorDrawable) frame.getBackground()).getColor());

        // after the last clip there is no place for one
        tap(editor, 2);
        use(editor, FeatureType.TOOLBAR_TRANSITION);
        ((TransitionPickerFragment) editor.popup).getView().<RecyclerView>findViewById(R.id.transition_picker_recycler_view)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        EditVideoActivityTest.idle(500);
        assertEquals(app.getString(R.string.transition_no_place_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refusal only shows a message; the clip list keeps its three entries.
        assertEquals(3, project.getClipList().size());
    }

    @Test
    public void deleteTakesTheChosenClipsAndATransitionLeftBesideAnother() throws Exception {
        // Five entries; judging by the checks below, each 0 gives a transition and the others are
        // clips of these lengths.
        VideoProject project = EditVideoActivityTest.project(1000, 0, 2000, 0, 3000);
        VideoClip middle = project.getClipByIndex(2);
        // The middle clip's key frame file is on disk now, so the test can check that deleting the
        // clip removes it.
        File picture = new File(middle.getKeyFrame().getFile());
        assertTrue(picture.exists());
        EditVideoActivity editor = open(project);
        tap(editor, 2);
        use(editor, FeatureType.TOOLBAR_DELETE);
        DeleteClipsFragment screen = (DeleteClipsFragment) editor.subscreen;
        RecyclerView clips = screen.getView().findViewById(R.id.delete_clips_recycler_view);
        // The delete screen opens with the selected clip already marked.
        assertEquals(View.VISIBLE, clips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_clip_item_selected_clip_overlay).getVisibility());
        // the first clip chosen, then not
        for (int i = 0; i < 2; i++) {
            // Two taps on clip 0 select it and then unselect it again, so only the middle clip is
            // deleted.
            clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_clip_item_image_view).performClick();
            EditVideoActivityTest.idle(50);
        }
        Clicks.enable();
        screen.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        EditVideoActivityTest.idle(300);

        // the two transitions met: the second goes with the clip
        List<Integer> orders = new ArrayList<>();
        // Transitions are recorded as -1 so the list shows where they stand without their length.
        for (VideoClip clip : project.getClipList()) orders.add(clip.isTransition() ? -1 : clip.getDuration());
        // Deleting the 2000 ms clip leaves two transitions side by side; only one stays, giving
        // 1000 + 500 + 3000 = 4500.
        assertEquals(asList(1000, -1, 3000), orders);
        assertEquals(4500, project.getDuration());
        assertFalse(picture.exists());
        assertTrue(log(project).endsWith(" DELETE[" + middle.getId() + "|]"));
        assertEquals(null, editor.subscreen);
        // The strip adapter reflects the shorter list after the subscreen closes.
        assertEquals(3, editor.clipsAdapter.getClipCount());
        Clicks.enable();
        editor.undoButton.performClick();
        EditVideoActivityTest.idle(300);
        // Undo brings back all five entries, deleted transition included.
        assertEquals(5, project.getClipList().size());

        // the top bar's Delete takes the selected clip; the transition left at the start goes with it
        VideoClip first = project.getClipByIndex(0);
        tap(editor, 0);
        Clicks.enable();
        editor.deleteButton.performClick();
        EditVideoActivityTest.idle(300);
        // Deleting clip 0 leaves a transition at the very start, which is removed too; the
        // remaining transition reports 500 as its duration.
        assertEquals(asList(2000, 500, 3000), asList(project.getClipByIndex(0).getDuration(),
                project.getClipByIndex(1).getDuration(), project.getClipByIndex(2).getDuration()));
        assertEquals(3, project.getClipList().size());
        assertTrue(log(project).endsWith(" DELETE[" + first.getId() + "]"));
    }

    /** A 16x16 video of ten frames the decoder passes through. */
    private static String decodable(String name) throws Exception {
        // createNewFile is needed so the path exists; the media content itself comes from the
        // shadows registered below.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.createNewFile();
        String path = file.getPath();
        // MediaInfo gives the player a 1000 ms duration for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // One 16x16 frame in 4:2:0 YUV is 16 * 16 * 1.5 = 384 bytes.
        int frame = 16 * 16 * 3 / 2;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frame);
        // The track data is exactly ten frames, and the max input size lets the extractor hand
        // over one frame per read.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[10 * frame]);
        // The decoder copies each input buffer to its output, so every frame passes through
        // unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        return path;
    }

    @Test
    public void rotateCopyAndPaidReverseChangeTheSelectedClip() throws Exception {
        VideoProject project = EditVideoActivityTest.project(1000, 2000);
        EditVideoActivity editor = open(project);
        tap(editor, 1);
        use(editor, FeatureType.TOOLBAR_ROTATE);
        // Two turns give 180, so each Rotate adds 90 degrees.
        use(editor, FeatureType.TOOLBAR_ROTATE);
        VideoClip source = project.getClipByIndex(1);
        assertEquals(180, source.getRotateAngle());

        use(editor, FeatureType.TOOLBAR_COPY);
        // The copy is inserted right after the source, at index 2.
        assertEquals(3, project.getClipList().size());
        VideoClip copy = project.getClipByIndex(2);
        assertEquals(asList(source.getFile(), 180, 2000), asList(copy.getFile(), copy.getRotateAngle(), copy.getDuration()));
        assertNotEquals(source.getId(), copy.getId());
        // 1000 + 2000 + the 2000 ms copy = 5000.
        assertEquals(5000, project.getDuration());
        // The copy log entry names the source id in brackets, then the new clip's id after '>'.
        assertTrue(log(project).endsWith(" COPY[" + source.getId() + "]>" + copy.getId()));

        // reverse is a pro tool: offered to unlock first, applied once paid
        VideoClip first = project.getClipByIndex(0);
        // Clip 0 gets a file the shadow decoder can read, and update saves it so the reverse tool
        // finds it.
        first.setFile(decodable("decodable.mp4"));
        first.update();
        tap(editor, 0);
        use(editor, FeatureType.TOOLBAR_REVERSE);
        // While unpaid, Reverse only offers to unlock; confirming leaves the clip's file as it
        // was.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("decodable.mp4", new File(project.getClipByIndex(0).getFile()).getName());
        ProStatusController.setPaidForTest(true);
        use(editor, FeatureType.TOOLBAR_REVERSE);
        VideoClip reversed = project.getClipByIndex(0);
        // Once paid, Reverse writes a new file that exists on disk, and marks it as a service
        // file.
        assertNotEquals("decodable.mp4", new File(reversed.getFile()).getName());
        assertTrue(new File(reversed.getFile()).exists());
        assertTrue(reversed.isServiceFile());
        assertTrue(editor.undoButton.isEnabled());

        // a sound selected on the timeline is what Reverse takes: a new sound plays it backwards
        File sound = new File(app.getFilesDir(), "sound.m4a");
        sound.createNewFile();
        // Registers an AAC mono track for the sound file so the reverse tool can read it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 2560, 1), new byte[5120]);
        ProjectFinalizer sounds = new ProjectFinalizer();
        sounds.setProject(project);
        // Adds a 1000 ms sound titled "Beep" at time 0 and saves it, so loadItems finds it as a
        // timeline bubble.
        sounds.addSound("Beep", 1, sound.getPath(), 0, 1000, 0, 1000, 0, 0);
        sounds.save();
        editor.presenter.loadItems();
        // Loops over a copy of bubbles and selects each SoundTrack, so the next Reverse acts on
        // the sound and not on the selected clip.
        for (BubbleItem item : new ArrayList<>(editor.presenter.bubbles)) {
            if (item instanceof SoundTrack) editor.presenter.selectTimelineItem(item, true);
        }
        use(editor, FeatureType.TOOLBAR_REVERSE);
        List<AudioData> list = ProjectFinalizer.getSortedMusicList(project);
        // The reversed sound is added next to the original; it keeps the title, start and duration
        // but points to a new file.
        assertEquals(2, list.size());
        assertEquals(asList("Beep", 0L, 1000), asList(list.get(1).getTitle(), list.get(1).getStartTime(), list.get(1).getDuration()));
        assertTrue(new File(list.get(1).getFile()).exists());
        assertNotEquals(sound.getPath(), list.get(1).getFile());
    }

    @Test
    public void aSubScreenOpensWithoutTheClipBarUnderIt() throws Exception {
        EditVideoActivity editor = open(EditVideoActivityTest.project(1000));
        tap(editor, 0);
        // The second tap opens the clip's bar, kept here to check after Trim.
        tap(editor, 0);
        Fragment bar = editor.popup;
        use(editor, FeatureType.TOOLBAR_TRIM);
        assertTrue(editor.subscreen instanceof TrimVideoFragment);
        // Opening the trim subscreen removes the clip bar from the fragment manager.
        assertFalse(bar.isAdded());
    }

    /** A 1 s video, then photos of 1 s and 2 s. */
    private VideoProject photoProject() throws Exception {
        VideoProject project = EditVideoActivityTest.project(1000);
        File png = new File(app.getFilesDir(), "photo.png");
        // A small 8x8 bitmap written as a PNG is the original photo for both photo clips.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 1; i <= 2; i++) {
            // Each photo clip needs its DAO before create, and order i puts it after the video
            // clip at order 0.
            VideoClip clip = new VideoClip();
            clip.setDao(DatabaseHelper.getInstance().videoClipDao());
            clip.setProject(project);
            clip.setType(0);
            clip.setOrder(i);
            clip.setDuration(1000 * i);
            clip.setOriginalFile(png.getPath());
            // The clip's playable file is a rendered video as long as the photo shows, while the
            // PNG stays as its original file.
            clip.setFile(EditVideoActivityTest.video("photo" + i + ".mp4", 1280, 720, 1000 * i));
            clip.create();
            // Frames are made per clip before the project recounts its duration and frames from
            // them.
            VideoClipManager.generateVideoFrames(clip);
        }
        // The result is 1000 + 1000 + 2000 = 4000 ms.
        project.recountVideoDurationAndFrames();
        return project;
    }

    @Test
    public void theVolumeBarKeepsZeroToHundredAndThePhotoBarRendersThePhotosAtTheChosenLength() throws Exception {
        VideoProject project = photoProject();
        EditVideoActivity editor = open(project);

        tap(editor, 0);
        tap(editor, 0);
        VideoClipVolumeFragment volume = (VideoClipVolumeFragment) editor.popup;
        SeekBar bar = volume.getView().findViewById(R.id.sbSoundValueOriginal);
        // The volume bar starts full at 100; Up at 100 leaves it at 100.
        assertEquals(100, bar.getProgress());
        volume.getView().findViewById(R.id.buttonSoundOrigValueUp).performClick();
        assertEquals(100, bar.getProgress());
        bar.setProgress(5);
        // setProgress alone does not call the fragment's listener, so the test calls
        // onProgressChanged itself to mark the change as coming from the user.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        Clicks.enable();
        volume.getView().findViewById(R.id.buttonSoundOrigValueDown).performClick();
        // Down from 5 reaches 0 and goes no lower.
        assertEquals(0, bar.getProgress());
        Clicks.enable();
        volume.getView().findViewById(R.id.clip_volume_bar_done_button).performClick();
        EditVideoActivityTest.idle(300);
        // Done stores what the bar shows after the step
        assertEquals(0, DatabaseHelper.getInstance().videoClipDao().queryForId(project.getClipByIndex(0).getId()).getVolume());
        assertEquals(null, editor.popup);

        // a photo's second tap: the duration bar (100 ms .. 10 s); Done renders every photo clip at the length
        tap(editor, 2);
        tap(editor, 2);
        PhotoBarFragment duration = (PhotoBarFragment) editor.popup;
        SeekBar lengths = duration.getView().findViewById(R.id.sbPhotoDuration);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(lengths).getOnSeekBarChangeListener();
        drag.onProgressChanged(lengths, 103, true);
        // Progress 103 shows "0:10.0", the 10 s upper end of the bar.
        assertEquals("0:10.0", ((TextView) duration.getView().findViewById(R.id.tvPhotoDurationText)).getText().toString());
        drag.onProgressChanged(lengths, 13, true);
        Clicks.enable();
        duration.getView().findViewById(R.id.duration_bar_done_button).performClick();
        EditVideoActivityTest.idle(300);
        // The photos are rendered again on Done, so the project is refreshed from the database
        // before reading them.
        project.refresh();
        // Progress 13 ends with both photos at 1000 ms, so the project is 1000 + 1000 + 1000 =
        // 3000 and the project's photo length is 1000.
        assertEquals(Arrays.asList(1000, 1000), Arrays.asList(project.getClipByIndex(1).getDuration(), project.getClipByIndex(2).getDuration()));
        assertEquals(1000, project.getPhotoDuration());
        assertEquals(3000, project.getDuration());
        // The 2000 ms photo gets a new rendered file in place of photo2.mp4.
        assertFalse(project.getClipByIndex(2).getFile().endsWith("photo2.mp4"));
        assertEquals(null, editor.popup);
    }

    /** Settings' Done with a new photo length: back in the editor, the timeline shows the new project. */
    @Test
    public void aPhotoLengthSetInSettingsShowsOnTheEditorsTimeline() throws Exception {
        VideoProject project = photoProject();
        // Stores 1000 as the project's photo length before open, so the editor starts from it.
        project.setPhotoDuration(1000);
        project.update();
        EditVideoActivity editor = open(project);
        // Four timeline frames for the 1000, 1000 and 2000 ms clips.
        assertEquals(4, editor.timelineFrames.size());
        Clicks.enable();
        editor.settingsButton.performClick();
        // Settings is started for a result, so the test builds that activity from the same intent
        // and later hands its result back.
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        SeekBar length = settings.findViewById(R.id.sbSettingsDuration);
        shadowOf(length).getOnSeekBarChangeListener().onProgressChanged(length, 2500, true);
        Clicks.enable();
        settings.findViewById(R.id.top_bar_done_button).performClick();
        EditVideoActivityTest.idle(500);
        // Passes the settings result code back to the editor, which reloads the project from it.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(settings).getResultCode(), null);
        EditVideoActivityTest.idle(300);

        // With the video still at 1000 ms, the new 5500 ms total means 2250 ms per photo, and the
        // timeline grows to six frames.
        assertEquals(5500, editor.project.getDuration());
        assertEquals(6, editor.timelineFrames.size());
    }
}
