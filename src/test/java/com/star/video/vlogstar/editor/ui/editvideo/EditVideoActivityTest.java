/*
 * Robolectric tests that drive the video editor screen from end to end: opening it from the
 * project list, importing picked videos, tapping and dragging on the clip strip, keeping the
 * timeline and the player in step, the fullscreen bar, undo, and leaving through the back
 * confirmation. setUp makes background work synchronous: AsyncTasks run inline and RxJava's io
 * work runs on the trampoline. Work that the screens post to the paused main looper then finishes
 * once the helpers advance the clock with idle. Every screen opened through start or list goes
 * into the static screens list, so closeScreens can destroy it before tearDown unbinds the project
 * scope and closes the test database. The static helpers video, project, open, use, idle and
 * closeScreens are also called by SoundToolsTest and TextAndVoiceTest.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.GalleryPickerActivity;
import com.star.video.vlogstar.editor.ui.activity.GalleryPickerActivityTest.MediaStore;
import com.star.video.vlogstar.editor.ui.projects.ProjectsActivity;
import com.star.video.vlogstar.editor.video.ClipImporter;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.DurationFormatter;
import unnamed.FeatureType;
import unnamed.ProjectHistory;
import unnamed.ProjectSettings;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened by start or list, across all tests and the test classes that share
     * these helpers; it is static because the helpers are static, and closeScreens empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A click re-enables clicks on the main looper; one left pending by an earlier test never runs.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so set receives a null target; access checks are switched off first
        // because the field is written by reflection.
        clicks.setAccessible(true);
        clicks.set(null, true);
        // AsyncTasks run on the calling thread, so their results exist as soon as the call that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every io scheduler request returns the trampoline, so Rx work runs in order on the
        // subscribing thread and not on a pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Both storage permissions are granted before any screen starts, so permission checks in
        // the editor and the gallery pass.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The history is a singleton that outlives a test; clearing it is what lets the undo test
        // expect a disabled undo button on a freshly opened editor.
        ProjectHistory.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        // The screens are destroyed first, while the project scope is still bound and the database
        // is still open.
        closeScreens();
        RxJavaPlugins.reset();
        // Undoes the bindProject made by open, because the scope is a singleton shared by the next
        // test.
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due. For
     * example, idle(300) after a click lets delayed posts of up to 300 ms run.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The toolbar's slot of the tool, on its page. */
    static View tool(EditVideoActivity editor, FeatureType feature) {
        // Linear search for the tool's position in the presenter's list; if the feature is absent,
        // get throws IndexOutOfBoundsException. The page is index / TOOLBAR_COLUMNS and the slot
        // on it is index % TOOLBAR_COLUMNS, so with 4 columns, index 6 gives page 1, slot 2.
        int index = 0;
        while (editor.presenter.tools.get(index).getFeature() != feature) index++;
        // The page is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out; the idle lets that layout pass run.
        editor.mEditItemsRecyclerView.scrollToPosition(index / EditVideoActivity.TOOLBAR_COLUMNS);
        idle(50);
        RecyclerView.ViewHolder page = editor.mEditItemsRecyclerView.findViewHolderForAdapterPosition(index / EditVideoActivity.TOOLBAR_COLUMNS);
        return ((ViewGroup) page.itemView).getChildAt(index % EditVideoActivity.TOOLBAR_COLUMNS);
    }

    /** Taps the tool in the toolbar. */
    static void use(EditVideoActivity editor, FeatureType feature) {
        // The 300 ms idle gives the tool's subscreen, dialog or started activity time to appear
        // before the caller checks for it.
        tool(editor, feature).performClick();
        idle(300);
    }

    /** A video file as the device reports it: an H.264 track, its size and length, a first picture. */
    public static String video(String name, int width, int height, int ms) throws Exception {
        // An empty file is created so the path exists on disk. All the media facts come from
        // Robolectric shadows registered under the same path: an extractor track, width, height
        // and duration metadata, a frame at time 0, and a player duration.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // createNewFile returns false when the file already exists, so reusing a name in the same
        // test does not fail.
        file.createNewFile();
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", width, height), new byte[0]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, "" + ms);
        // The frame is an eighth of the video's size on each side, for example 160x90 for
        // 1280x720.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(width / 8, height / 8, Bitmap.Config.ARGB_8888));
        // MediaInfo takes a duration and a preparation delay; a delay of 0 makes the player ready
        // without any looper time.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file.getPath();
    }

    /** A project of 1280x720 video clips of these lengths (ms); a 0 stands for a 500 ms transition. */
    public static VideoProject project(int... lengths) throws Exception {
        // Each positive length becomes an imported clip with a file named after its index, at
        // order i, so clips and transitions interleave in argument order. Each 0 becomes a
        // transition row written straight to the database, with its frames generated.
        VideoProject project = ClipImporter.createProject(RuntimeEnvironment.getApplication());
        ClipImporter importer = new ClipImporter(RuntimeEnvironment.getApplication(), project);
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] > 0) {
                importer.addClip(video("clip" + i + ".mp4", 1280, 720, lengths[i]), i);
            } else {
                VideoClip transition = new VideoClip();
                transition.setDao(DatabaseHelper.getInstance().videoClipDao());
                transition.setProject(project);
                transition.setType(2);
                transition.setOrder(i);
                transition.setDuration(500);
                transition.create();
                VideoClipManager.generateVideoFrames(transition);
            }
        }
        // Totals are recounted once, after every row exists. For example, project(3000, 0, 2000)
        // gives 3000 + 500 + 2000 = 5500 ms, which the opened-project test expects from the
        // player.
        project.recountVideoDurationAndFrames();
        return project;
    }

    private static List<Integer> ids(VideoProject project) throws Exception {
        // The project is reloaded first, so the list reflects what the editor wrote to the
        // database.
        project.refresh();
        List<Integer> ids = new ArrayList<>();
        // An entry is the clip id only when the clip's stored order equals its position in the
        // list; otherwise it is -1. Orders 0, 1, 3 give [id0, id1, -1], so a gap or a duplicate
        // order fails the comparison.
        for (VideoClip clip : project.getClipList()) ids.add(clip.getOrder() == ids.size() ? clip.getId() : -1);
        return ids;
    }

    private static EditVideoActivity start(Intent intent) {
        // setup runs the activity through create, start and resume. The controller is recorded so
        // that closeScreens can destroy it, and the 300 ms idle lets the screen's posted loading
        // finish.
        ActivityController<EditVideoActivity> editor = Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
        screens.add(editor);
        idle(300);
        return editor.get();
    }

    private static ProjectsActivity list() {
        ActivityController<ProjectsActivity> list = Robolectric.buildActivity(ProjectsActivity.class).setup();
        screens.add(list);
        idle(300);
        return list.get();
    }

    /** The editor of the project, as the project list opens it. */
    static EditVideoActivity open(VideoProject project) {
        Application app = RuntimeEnvironment.getApplication();
        // The project is bound to the shared scope before the activity is built, because start
        // creates and resumes the editor at once.
        VideoProjectScope.getInstance().bindProject(app, project);
        return start(EditVideoActivity.createIntent(app, project.getId(), false));
    }

    /** Destroys the screens the test opened. */
    static void closeScreens() {
        // Each screen goes through pause, stop and destroy in lifecycle order. The list is then
        // cleared so that the next test, in any of the classes sharing it, starts with no screens.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    /** Clicks the view; the click's debouncer is reset on the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(50);
    }

    /** Taps the clip strip's cell; returns its action icon as shown after the tap. */
    private static View tap(EditVideoActivity editor, int position) {
        // The holder is looked up again after the idle instead of being kept from the first
        // lookup, so the returned icon belongs to the view bound after the tap.
        editor.mListClips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_clip_item_image_view).performClick();
        idle(400);
        return editor.mListClips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_clip_item_action_icon_image_view);
    }

    /** A finger on the clip strip's item: down, long press, moves a little past the other place's cell (inside the strip), up. */
    private static void drag(EditVideoActivity editor, int from, int to) {
        RecyclerView strip = editor.mListClips;
        View item = strip.findViewHolderForAdapterPosition(from).itemView;
        // The finger starts at the item's centre. The distance overshoots the target cell by a
        // quarter width: with 100 px cells, from 3 to 1 gives dx = -200 - 25 = -225.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        float dx = (to - from) * item.getWidth() + Math.signum(to - from) * item.getWidth() / 4f;
        long down = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger is held down for 1000 ms of looper time so that the long press fires before
        // any movement.
        idle(1000);
        for (int step = 1; step <= 10; step++) {
            // Ten moves of a tenth of dx each, with 50 ms between them, give the strip's drag
            // handling intermediate positions instead of one jump.
            strip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
            idle(50);
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        // The 500 ms idle lets the drop's reordering and database writes finish before the caller
        // reads the project.
        idle(500);
    }

    private static String latestDialogMessage() {
        // Throws NullPointerException if no dialog was shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewProjectFromTheListTakesThePickedVideosAsClips() throws Exception {
        // An empty project row is stored first, so the project list does not open empty.
        DatabaseHelper.getInstance(app).videoProjectDao().getDao().create(new VideoProject());
        ProjectsActivity list = list();
        click(list, R.id.ivProjectActionNew);
        // The intent that the New button fired is replayed to build the editor.
        EditVideoActivity editor = start(shadowOf(list).getNextStartedActivity());
        assertEquals(View.VISIBLE, editor.welcomeLayout.getVisibility());

        click(editor, R.id.edit_video_welcome_import_clip_image_view);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryPickerActivity.class.getName(), gallery.getComponent().getClassName());
        MediaStore.install();
        // Three videos are offered: a 720x1280 one of 2500 ms, a 30 ms one and a 1280x720 one of
        // 1000 ms. Only two become clips, so the 30 ms video is refused, which also raises the
        // too-short dialog checked below.
        ArrayList<Integer> picked = new ArrayList<>(asList(MediaStore.add(app, video("tall.mp4", 720, 1280, 2500), "video/mp4", 2500),
                MediaStore.add(app, video("short.mp4", 1280, 720, 30), "video/mp4", 30),
                MediaStore.add(app, video("wide.mp4", 1280, 720, 1000), "video/mp4", 1000)));
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("videoshop_gallery_videos", picked);
        // The picked ids come back as the gallery's result, inside a bundle under the two keys the
        // editor reads.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("videoshop_gallery_bundle", bundle));
        idle(300);

        VideoProject project = editor.project;
        List<VideoClip> clips = project.getClipList();
        assertEquals(2, clips.size());
        assertEquals(asList(2500, 1000), asList(clips.get(0).getDuration(), clips.get(1).getDuration()));
        assertEquals(asList(720, 1280), asList(clips.get(0).getVideoWidth(), clips.get(0).getVideoHeight()));
        assertEquals(4, project.getVideoFramesCount());
        // The 2500 ms and 1000 ms clips give 3500 ms. The portrait orientation matches the first
        // clip, which is 720 wide and 1280 tall.
        assertEquals(3500, project.getDuration());
        assertEquals(ProjectSettings.Orientation.PORTRAIT, project.getOrientation());
        assertTrue(project.existsThumbnailPath());
        // The import log entry lists each kept clip id followed by a bar, in clip order.
        assertEquals(" IMPORT[" + clips.get(0).getId() + "|" + clips.get(1).getId() + "|]",
                DatabaseHelper.getInstance().projectInfoDao().getInfo(project).getLogData());
        assertEquals(app.getString(R.string.msg_video_too_short), latestDialogMessage());
        assertEquals(View.GONE, editor.welcomeLayout.getVisibility());
        assertEquals(2, editor.clipsAdapter.getClipCount());
        // the preview plays the imported clips
        assertEquals(3500, editor.playerView.getDuration());
    }

    @Test
    public void anOpenedProjectShowsItsClipsFramesAndPlayer() throws Exception {
        VideoProject project = project(3000, 0, 2000);
        ProjectsActivity list = list();
        RecyclerView rows = list.findViewById(R.id.lvProjectsList);
        // The row is tapped first, and its play button is then tapped to open the editor.
        rows.getChildAt(0).performClick();
        idle(300);
        rows.getChildAt(0).findViewById(R.id.project_item_play_button).performClick();
        EditVideoActivity editor = start(shadowOf(list).getNextStartedActivity());

        assertEquals(project.getId(), editor.project.getId());
        assertEquals(View.GONE, editor.welcomeLayout.getVisibility());
        assertEquals(3, editor.clipsAdapter.getClipCount());
        assertEquals(View.VISIBLE, editor.mListClips.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.edit_clip_item_transition_layout).getVisibility());
        // Both the presenter's frame list and the timeline's adapter must hold the same six
        // frames.
        assertEquals(6, editor.timelineFrames.size());
        assertEquals(6, editor.videoTimelineView.getAdapter().getItemCount());
        assertEquals(5500, editor.playerView.getDuration());
    }

    @Test
    public void aTapSelectsAClipAndADraggedTransitionDropsTheTransitionBesideIt() throws Exception {
        // Five entries: a clip, a transition, a clip, a transition and a clip, each clip 1000 ms
        // long.
        VideoProject project = project(1000, 0, 1000, 0, 1000);
        List<Integer> before = ids(project);
        EditVideoActivity editor = open(project);
        assertEquals(View.VISIBLE, tap(editor, 2).getVisibility());
        assertEquals(before.get(2).intValue(), editor.presenter.getSelectedClip().getId());
        assertEquals(View.VISIBLE, tap(editor, 0).getVisibility());
        // Tapping cell 0 hides the action icon of the clip that was selected at cell 2, so only
        // one cell shows its icon at a time.
        assertEquals(View.INVISIBLE, editor.mListClips.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.edit_clip_item_action_icon_image_view).getVisibility());
        assertEquals(before.get(0).intValue(), editor.presenter.getSelectedClip().getId());

        // the second transition moves between the first clip and the first transition
        drag(editor, 3, 1);
        // Four entries remain, and the first transition's id is gone, so only one transition
        // survives. This gives three 1000 ms clips plus 500 ms, which is the 3500 ms checked next.
        assertEquals(asList(before.get(0), before.get(3), before.get(2), before.get(4)), ids(project));
        assertEquals(3500, project.getDuration());
        assertEquals(4, editor.clipsAdapter.getClipCount());
    }

    @Test
    public void aFingerDragMovesAnUnselectedClipWhereItIsDropped() throws Exception {
        VideoProject project = project(1000, 2000, 3000);
        List<Integer> abc = ids(project);
        EditVideoActivity editor = open(project);
        // one place back (A C B), then the first to the end: C B A
        drag(editor, 2, 1);
        drag(editor, 0, 2);
        assertEquals(asList(abc.get(2), abc.get(1), abc.get(0)), ids(project));
    }

    @Test
    public void theTimelineAndThePlayerFollowEachOtherAndFullscreenShowsWhereItStopped() throws Exception {
        EditVideoActivity editor = open(project(3000, 2000));
        // 80% of the 5000 ms project is 4000 ms.
        editor.videoTimelineView.setPosition(80);
        idle(50);
        assertEquals(4000, editor.playerView.getAbsoluteCurrentTime());
        editor.playerView.play();
        idle(500);
        // Playing for 500 ms from 4000 reaches 4500 ms, which is 90% of 5000; a difference of up
        // to 2 points is allowed.
        assertEquals(90, editor.videoTimelineView.getPositionInPercentage(), 2);
        editor.playerView.pause();

        click(editor, R.id.edit_fullscreen_button);
        // While the player runs, fullscreen hides both the top bar and its own bar.
        assertEquals(View.GONE, editor.topBar.getVisibility());
        assertEquals(View.GONE, editor.fullscreenBarLayout.getVisibility());
        // Pausing is what brings the fullscreen bar back, with its seek bar set to the player's
        // percentage.
        editor.playerView.pause();
        idle(50);
        assertEquals(View.VISIBLE, editor.fullscreenBarLayout.getVisibility());
        assertEquals(editor.playerView.getAbsolutePercentTime(), editor.fullscreenSeekBar.getProgress());
        editor.fullscreenSeekBar.setProgress(20);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly; the
        // seek happens when the touch ends. 20% of 5000 is 1000 ms.
        shadowOf(editor.fullscreenSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(editor.fullscreenSeekBar);
        assertEquals(1000, editor.playerView.getAbsoluteCurrentTime());
        // The left label shows the elapsed 1000 ms and the right label the 4000 ms that remain,
        // which is 5000 minus 1000.
        assertEquals(asList(DurationFormatter.format(1000), DurationFormatter.format(4000)),
                asList(editor.fullscreenTimeLeftTextView.getText().toString(), editor.fullscreenTimeRightTextView.getText().toString()));
        click(editor, R.id.fullscreen_bar_done_button);
        assertEquals(View.VISIBLE, editor.topBar.getVisibility());
        assertEquals(View.GONE, editor.fullscreenBarLayout.getVisibility());
    }

    @Test
    public void undoBringsBackTheProjectBeforeTheLastEditAndBackLeavesAfterConfirming() throws Exception {
        VideoProject project = project(1000, 0, 2000);
        List<Integer> before = ids(project);
        EditVideoActivity editor = open(project);
        // The history was cleared in setUp, so a freshly opened project has nothing to undo.
        assertFalse(editor.undoButton.isEnabled());
        // the first clip moves to the end: the transition left at the start is dropped
        drag(editor, 0, 2);
        assertEquals(asList(before.get(2), before.get(0)), ids(project));

        click(editor, R.id.edit_undo_button);
        List<Integer> undone = ids(project);
        // Only the clips' ids are compared; the transition at index 1 is checked by its type, its
        // single frame and the 3500 ms total.
        assertEquals(asList(before.get(0), before.get(2)), asList(undone.get(0), undone.get(2)));
        VideoClip transition = project.getClipByIndex(1);
        assertTrue(transition.isTransition());
        assertEquals(1, transition.getVideoFrames().size());
        assertEquals(3500, project.getDuration());
        assertEquals(3, editor.clipsAdapter.getClipCount());

        // Back asks for confirmation, and the editor finishes only after the dialog's positive
        // button.
        click(editor, R.id.edit_video_top_bar_back_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(editor.isFinishing());
    }
}
