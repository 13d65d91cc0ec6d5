/*
 * Tests ProjectsActivity, the list of saved projects, against the test database. Before each test,
 * AsyncTask and RxJava io work are made to run on the calling thread, so loads and deletes finish
 * inside settle(). Projects are written straight through the DAO before start(). start()
 * optionally grants storage, builds the activity to resumed and settles it. menu() repeats the
 * row, menu-button and menu-item taps. The tests check titles, database rows, files, dialogs, log
 * entries and started intents. After each test the Rx hook is reset and the database closed.
 */
package com.star.video.vlogstar.editor.ui.projects;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.Clicks;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.ProjectPaths;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {
    /**
     * Both storage permissions are granted together and are also the permission array handed to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so tests can recreate, pause and resume, or destroy the activity
     * after start().
     */
    private ActivityController<ProjectsActivity> controller;
    private ProjectsActivity activity;
    private Dao<VideoProject, Integer> dao;

    @Before
    public void runBackgroundWorkInline() throws Exception {
        Clicks.enable();
        // Runnable::run as executor makes AsyncTask background work run immediately on the thread
        // that executes the task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // trampoline stands in for the io scheduler, so subscriptions on Schedulers.io() run on
        // the current thread. It is reset after each test so later tests keep the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        dao = DatabaseHelper.getInstance(app).videoProjectDao().getDao();
    }

    @After
    public void dropHelper() throws Exception {
        RxJavaPlugins.reset();
        TestDatabase.close();
    }

    private VideoProject project(String title, long date) throws Exception {
        VideoProject project = new VideoProject();
        project.setTitle(title);
        project.setDate(new Date(date));
        dao.create(project);
        return project;
    }

    private void settle() {
        // Three 300 ms steps give 900 ms of looper time. Each step runs the tasks that fell due,
        // including tasks posted by the step before.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void start(boolean storageGranted) {
        // Permissions must be granted before setup(), because the activity reads them while it is
        // created and resumed.
        if (storageGranted) shadowOf(app).grantPermissions(STORAGE);
        controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only the row views the RecyclerView has laid out are read, in screen order.
        for (int i = 0; i < activity.projectsRecyclerView.getChildCount(); i++) {
            titles.add(((TextView) activity.projectsRecyclerView.getChildAt(i).findViewById(R.id.project_item_title)).getText().toString());
        }
        return titles;
    }

    /** Selects the row, opens its menu and taps the menu item. */
    private void menu(int row, int item) {
        activity.projectsRecyclerView.getChildAt(row).performClick();
        settle();
        activity.projectsRecyclerView.getChildAt(row).findViewById(R.id.project_item_menu_button).performClick();
        settle();
        // The item is looked up in the view of the activity's menuDialog, which the menu button
        // opened.
        activity.menuDialog.getView().findViewById(item).performClick();
        settle();
    }

    private static EditText field(AlertDialog dialog) {
        // R.id.custom is the frame holding an AlertDialog's custom view; the text field is taken
        // as its first child.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void listShowsTheProjectsNewestFirst() throws Exception {
        project("older", 1000);
        project("newer", 2000);
        start(true);
        assertEquals(View.GONE, activity.mEnablePermissionsView.getVisibility());
        // The project dated 2000 comes before the one dated 1000.
        assertEquals(asList("newer", "older"), titles());
        // Without the sw600dp qualifier the list must not use a grid.
        assertFalse(activity.projectsRecyclerView.getLayoutManager() instanceof GridLayoutManager);
        // a row chosen, then turned (the screen is made anew): the list shows again
        activity.projectsRecyclerView.getChildAt(0).performClick();
        settle();
        activity.projectsRecyclerView.getChildAt(0).findViewById(R.id.project_item_menu_button).performClick();
        settle();
        // recreate() destroys the activity and builds a new one, so the field must point to the
        // new instance before titles() reads it.
        activity = controller.recreate().get();
        settle();
        assertEquals(asList("newer", "older"), titles());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void wideScreensShowTwoColumns() throws Exception {
        project("trip", 1000);
        start(true);
        // The sw600dp qualifier makes the list a grid of two columns.
        assertEquals(2, ((GridLayoutManager) activity.projectsRecyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void deniedStorageShowsTheTurnOnViewUntilGranted() throws Exception {
        project("trip", 1000);
        start(false);
        // Starting without storage makes the activity ask with request code 3, and it loads no
        // rows before an answer.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(titles().isEmpty());
        // Both permissions are denied; the pause and resume then make the activity check the
        // permissions again.
        activity.onRequestPermissionsResult(3, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, activity.mEnablePermissionsView.getVisibility());
        assertFalse(activity.mCreateNewProjectButton.isEnabled());

        activity.findViewById(R.id.buttonPermissionsTurnOn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Once storage is granted outside the activity, the next resume hides the turn-on view and
        // loads the list.
        shadowOf(app).grantPermissions(STORAGE);
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, activity.mEnablePermissionsView.getVisibility());
        assertEquals(asList("trip"), titles());
    }

    @Test
    public void renameKeepsAtMost26Characters() throws Exception {
        VideoProject project = project("trip", 1000);
        start(true);
        menu(0, R.id.project_item_menu_edit_title_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // 30 characters are typed; only the first 26 are kept, both in the database and in the
        // row.
        field(dialog).setText("abcdefghijklmnopqrstuvwxyz0123");
        dialog.getButton(BUTTON_POSITIVE).performClick();
        settle();
        // refresh() reloads the row from the database, so the check proves the new title was saved
        // and not only shown.
        dao.refresh(project);
        assertEquals("abcdefghijklmnopqrstuvwxyz", project.getTitle());
        assertEquals(asList("abcdefghijklmnopqrstuvwxyz"), titles());
    }

    @Test
    public void duplicateAddsACopyWithTheTaggedLog() throws Exception {
        VideoProject project = project("trip", 1000);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The original's log is seeded. The copy's log must be that text followed by " DUPLICATE["
        // with the copy's own id.
        db.projectInfoDao().appendLog(project, " TRIM0[1]");
        start(true);
        menu(0, R.id.project_item_menu_duplicate_button);
        // The copy is created after the original, so it is taken as the second row queried.
        VideoProject copy = dao.queryForAll().get(1);
        assertEquals("trip", copy.getTitle());
        assertEquals(" TRIM0[1] DUPLICATE[" + copy.getId() + "]", db.projectInfoDao().getInfo(copy).getLogData());
        assertEquals(asList("trip", "trip"), titles());
    }

    @Test
    public void deleteRemovesTheProjectWithItsRowsAndFolderOnceConfirmed() throws Exception {
        project("keep", 1000);
        VideoProject drop = project("drop", 2000);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // own.mp4 lies in the app files folder, outside the project's folder. The frame file lies
        // in the folder that ProjectPaths builds from the dropped project's id.
        File own = new File(app.getFilesDir(), "own.mp4"), frame = new File(ProjectPaths.generateFilePath(drop.getId(), ".jpg"));
        assertTrue(own.createNewFile() && frame.createNewFile());
        VideoClip clip = new VideoClip();
        clip.setProject(drop);
        clip.setFile(own.getPath());
        db.videoClipDao().create(clip);
        db.videoFrameDao().create(new VideoFrame(clip, frame.getPath(), true, true, false));
        SubtitleData text = new SubtitleData();
        text.setProject(drop);
        db.textDao().create(text);
        AudioData sound = new AudioData();
        sound.setProject(drop);
        db.audioDao().create(sound);
        db.projectInfoDao().appendLog(drop, " TRIM0[1]");
        // The dropped project is newer (2000 over 1000), so it is row 0.
        start(true);
        menu(0, R.id.project_item_menu_delete_button);
        // Opening the delete item only asks for confirmation: both projects are still stored.
        assertEquals(2, dao.countOf());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("keep", dao.queryForAll().get(0).getTitle());
        assertEquals(asList("keep"), titles());
        // Every clip, frame, text and audio row belonged to the dropped project, so the sum must
        // fall to zero once it is deleted.
        assertEquals(0, db.videoClipDao().countOf() + db.videoFrameDao().countOf() + db.textDao().countOf() + db.audioDao().countOf());
        assertEquals(null, db.projectInfoDao().getInfo(drop));
        // The project's folder is removed, while the clip file outside it is kept.
        assertFalse(frame.getParentFile().exists());
        assertTrue(own.exists());
    }

    @Test
    public void reportCrashSendsTheTypedTextButNotABlankOne() throws Exception {
        project("trip", 1000);
        start(true);
        menu(0, R.id.project_item_menu_report_crash_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A text of only spaces is refused: the dialog stays open and nothing is logged under
        // CrashReporter.
        field(dialog).setText("  ");
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").isEmpty());
        field(dialog).setText("export froze");
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The logged message ends with ": " and the typed text.
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").get(0).msg.endsWith(": export froze"));
    }

    @Test
    public void backAsksFirstAndLeavesOnASecondPressWithin3Seconds() throws Exception {
        project("trip", 1000);
        start(true);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Moving the first press back by 3001 ms puts it outside the 3-second window. The next
        // press counts as a first press again and only asks, and a third press right after it
        // leaves.
        activity.lastBackPressTime -= 3001;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startRestoresTheBackedUpFlagsAndAnOldUserSchedulesABackup() throws Exception {
        project("trip", 1000);
        start(true);
        // The first start stores old_user = true in user_configs but asks for no backup yet.
        assertTrue(app.getSharedPreferences("user_configs", 0).getBoolean("old_user", false));
        assertFalse(shadowOf(new BackupManager(app)).isDataChanged());
        // The first activity is fully destroyed. The second start finds old_user already set and
        // must mark the data changed, which schedules a backup.
        controller.pause().stop().destroy();
        start(true);
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
    }
}
