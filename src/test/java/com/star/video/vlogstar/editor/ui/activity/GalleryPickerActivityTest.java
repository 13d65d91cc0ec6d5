/*
 * Exercises the gallery picker screen over a fake media store. A ContentProvider under the "media"
 * authority keeps rows in an in-memory SQLite table. Each test creates empty files in the app's
 * files directory, registers them with add, opens the screen, switches tabs, taps grid items and
 * presses done. setUp must install the store and save and bind a fresh project before any screen
 * is built, and it swaps RxJava's io scheduler for a trampoline so the screen's loading runs
 * synchronously on the calling thread. tearDown resets the Rx hooks, unbinds the project and
 * closes the test database, so no state reaches the next test.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.Clicks;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.GalleryItem;
import unnamed.PickedMedia;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerActivityTest {

    /** The device's media store for tests: its "files" table in an in-memory database. */
    public static class MediaStore extends ContentProvider {
        /**
         * Created in onCreate with a null path, so each provider instance gets its own empty
         * in-memory database; as install runs in every setUp, rows never carry from one test to
         * the next.
         */
        private SQLiteDatabase db;

        /** Registers the store; then {@link #add} puts rows in it. */
        public static void install() {
            // Robolectric builds the provider, calls onCreate and registers it under the authority
            // "media", so resolver calls on URIs of that authority reach this instance.
            Robolectric.setupContentProvider(MediaStore.class, "media");
        }

        /** Adds an existing file (photo for an image/ type) and returns its media id. */
        public static int add(Context context, String path, String mime, long durationMs) {
            ContentValues row = new ContentValues();
            row.put("_data", path);
            row.put("mime_type", mime);
            // 3 and 1 are the media_type values Android's MediaStore uses for video and image
            // files, chosen here from the MIME prefix alone.
            row.put("media_type", mime.startsWith("video/") ? 3 : 1);
            row.put("duration", durationMs);
            // nanoTime rises between calls, so a row added later gets the larger date_added.
            row.put("date_added", System.nanoTime());
            // insert hands back the URI with the new rowid appended and parseId reads it back; in
            // a fresh table the first row gets 1, the second 2.
            return (int) ContentUris.parseId(context.getContentResolver().insert(GalleryItem.FILES, row));
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so ids are handed out 1, 2, ... in
            // insert order.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INT, duration INT, date_added INT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The uri is ignored: every query, whatever its URI, runs against the single files
            // table with the caller's columns, selection and order.
            return db.query("files", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails, and that
            // number becomes the URI's last path segment.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private GalleryPickerActivity activity;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // Replaced before any screen is built, so work scheduled on Schedulers.io() runs inline;
        // tearDown resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Granted up front so the screen's storage permission checks pass under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MediaStore.install();
        VideoProject project = new VideoProject();
        // Saved first so the project has a database id when bindProject makes it the current
        // project.
        DatabaseHelper.getInstance(app).videoProjectDao().getDao().create(project);
        VideoProjectScope.getInstance().bindProject(app, project);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    private String file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // createNewFile leaves an empty file and just returns false if one already exists; only
        // the file's existence matters, as the test with a path never created shows.
        file.createNewFile();
        return file.getPath();
    }

    private void open() {
        // setup() runs the lifecycle through resume; idling the main looper then runs what the
        // screen posted while starting, so the grid is filled before the test reads it.
        activity = Robolectric.buildActivity(GalleryPickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button; the click's debouncer is reset on the main looper. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return activity.mGalleryGridView;
    }

    private void tap(int position) {
        // A fresh item view is built from the adapter for the position and handed to
        // performItemClick, which calls the grid's item-click listener with that position and id
        // 0.
        grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, 0);
    }

    @Test
    public void picksPhotosAndVideosInTheOrderTappedAndReturnsTheirIds() throws Exception {
        int photo = MediaStore.add(app, file("a.jpg"), "image/jpeg", 0);
        int video = MediaStore.add(app, file("b.mp4"), "video/mp4", 2000);
        open();
        // The Videos tab lists only the video, so position 0 there is the video.
        click(R.id.buttonGalleryVideos);
        assertEquals(1, grid().getAdapter().getCount());
        assertTrue(activity.mButtonVideos.isActivated());
        tap(0);
        click(R.id.buttonGalleryAll);
        assertEquals(2, grid().getAdapter().getCount());
        // In the All tab position 1 holds the photo, as the returned order below proves.
        tap(1);
        click(R.id.gallery_done_button);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra("videoshop_gallery_bundle");
        // Ids come back in tap order, video then photo, not in the order the files were added.
        assertEquals(asList(video, photo), bundle.getIntegerArrayList("videoshop_gallery_videos"));
        // Set here, where a photo is among the picks.
        assertTrue(bundle.getBoolean("videoshop_gallery_photos"));
        assertTrue(activity.isFinishing());
        // The returned ids resolve back through the fake store to the same files and kinds.
        List<PickedMedia> picked = PickedMedia.fromIds(app, bundle.getIntegerArrayList("videoshop_gallery_videos"));
        assertFalse(picked.get(0).isPhoto());
        assertTrue(picked.get(1).isPhoto());
        assertEquals(new File(app.getFilesDir(), "a.jpg").getPath(), picked.get(1).getPath());
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the message view of a platform alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void doneRefusesMissingFilesAndProjectsOverAnHour() throws Exception {
        // A row whose file is never created; position 1 holds it, as the not-found message after
        // the first done shows.
        MediaStore.add(app, new File(app.getFilesDir(), "gone.mp4").getPath(), "video/mp4", 1000);
        // 3600001 ms is one millisecond over an hour.
        MediaStore.add(app, file("long.mp4"), "video/mp4", 3600001);
        open();
        tap(1);
        click(R.id.gallery_done_button);
        assertEquals(app.getString(R.string.msg_video_file_not_found), dialogText());
        // After a second tap on position 1 and a pick of the long video at 0, done reports the
        // duration instead of the file.
        tap(1);
        tap(0);
        click(R.id.gallery_done_button);
        assertEquals(app.getString(R.string.msg_project_duration_too_long), dialogText());
        // Neither refusal finishes the screen.
        assertFalse(activity.isFinishing());
    }
}
