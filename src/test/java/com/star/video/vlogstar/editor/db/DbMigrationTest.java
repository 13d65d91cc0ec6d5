/*
 * Checks DatabaseHelper's upgrade path. Each test writes an old-version main.db with raw SQL,
 * stamps its version and lets the helper open it. The first test starts from version 1 and checks
 * that rows survive and that new columns and tables appear with their defaults. The second starts
 * from a version 2 file shaped so that one upgrade statement fails, and checks how far the upgrade
 * still gets. The helper is closed after each test, since getInstance would otherwise return the
 * instance already open on the upgraded file.
 */
package com.star.video.vlogstar.editor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.TestDatabase;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.star.video.vlogstar.editor.VlogStarApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class DbMigrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void dropHelper() throws Exception {
        TestDatabase.close();
    }

    /**
     * Creates the file outside the helper, sets user_version to oldVersion and closes it. The
     * helper's writable open then finds the older version and runs the upgrade steps from there.
     */
    private SQLiteDatabase upgrade(int oldVersion, String... sql) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("main.db"), null);
        for (String statement : sql) old.execSQL(statement);
        old.setVersion(oldVersion);
        old.close();
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    private static Cursor row(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        // Fails the test when the query returns no row; otherwise the cursor is left on the first
        // row.
        assertTrue(c.moveToFirst());
        return c;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) names.add(c.getString(1));
        return names;
    }

    @Test
    public void version1DatabaseKeepsItsRowsAndGainsTheNewColumns() {
        // Each version 1 table has only a few columns and one row, so any other column read
        // afterwards came from the upgrade.
        SQLiteDatabase db = upgrade(1,
                "CREATE TABLE video_projects (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, date TEXT)",
                "CREATE TABLE video_clips (id INTEGER PRIMARY KEY AUTOINCREMENT, project_id INTEGER, file TEXT)",
                "CREATE TABLE subtitle_data (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)",
                "INSERT INTO video_projects (title) VALUES ('trip')",
                "INSERT INTO video_clips (file) VALUES ('a.mp4')",
                "INSERT INTO subtitle_data (text) VALUES ('hello')");
        // output_date is selected only to prove it exists, since a missing column makes the query
        // throw. original_file and animation below are there for the same reason.
        Cursor project = row(db, "SELECT title, bg_color, output_date FROM video_projects");
        assertEquals("trip", project.getString(0));
        // Old rows take each added column's default. The test expects -16777216 here and for
        // effect_color, -1 for color_int and 0.5 for effect_strength.
        assertEquals(-16777216, project.getInt(1));
        Cursor clip = row(db, "SELECT file, flipped, original_file FROM video_clips");
        assertEquals("a.mp4", clip.getString(0));
        assertEquals(0, clip.getInt(1));
        Cursor text = row(db, "SELECT text, color_int, effect_strength, effect_color, animation FROM subtitle_data");
        assertEquals("hello", text.getString(0));
        assertEquals(-1, text.getInt(1));
        assertEquals(0.5, text.getDouble(2), 0);
        assertEquals(-16777216, text.getInt(3));
        // video_project_info is a new table; containsAll passes whether or not it has further
        // columns.
        assertTrue(columns(db, "video_project_info").containsAll(Set.of("log_data", "error_data", "project_id")));
    }

    @Test
    public void failingStatementSkipsTheRestOfItsStepOnly() {
        // output_date is there already, so the first statement of the version 3 step fails.
        SQLiteDatabase db = upgrade(2,
                "CREATE TABLE video_projects (id INTEGER PRIMARY KEY AUTOINCREMENT, output_date TEXT)",
                "CREATE TABLE video_clips (id INTEGER PRIMARY KEY AUTOINCREMENT, original_file TEXT)",
                "CREATE TABLE subtitle_data (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
        // With bg_color and color_int missing, the statements after the failing one in that step
        // never ran. With filled, effect_color_pos and animation present, the steps after it still
        // ran.
        assertFalse(columns(db, "video_projects").contains("bg_color"));
        assertFalse(columns(db, "subtitle_data").contains("color_int"));
        assertTrue(columns(db, "subtitle_data").containsAll(Set.of("filled", "effect_color_pos", "animation")));
    }
}
