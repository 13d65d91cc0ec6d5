/*
 * Drives the style screen under Robolectric against the test database. project() stores a project
 * whose clips are also known to the shadow media player, and binds it to VideoProjectScope. open()
 * starts the screen with an intent that names no project, so that binding is how the screen finds
 * it. row, field and type reach into list rows and alert dialogs. Work that finishes off the main
 * thread posts back to the main looper, so the tests idle that looper or poll with await before
 * asserting; other test classes reuse project() and await.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.save.SaveVideoActivity;
import com.star.video.vlogstar.editor.ui.save.SaveVideoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import unnamed.FilterType;
import unnamed.ProStatusController;
import unnamed.ProjectSettings;
import unnamed.ThemeType;

@RunWith(RobolectricTestRunner.class)
public class ChooseStyleActivityTest {
    /**
     * One application instance shared by the static helpers, so binding in project() and unbinding
     * in tearDown act on the same context.
     */
    static final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    @After
    public void tearDown() throws Exception {
        // Done in an @After method so that a test failing midway still leaves the paid flag, the
        // binding and the database empty for the next test.
        ProStatusController.setPaidForTest(false);
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    /** A project of one clip per file (ms each), bound as the editor binds it before its Next button. */
    public static VideoProject project(ProjectSettings.Orientation orientation, int ms, String... files) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        VideoProject project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.setOrientation(orientation);
        // The project is stored first so that each clip created below can refer to it through
        // setProject.
        project.create();
        for (int i = 0; i < files.length; i++) {
            // MediaInfo(ms, 0) gives the shadow player this file's length with no preparation
            // delay; the shadow player only answers for data sources registered this way.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i]), new ShadowMediaPlayer.MediaInfo(ms, 0));
            VideoClip clip = new VideoClip();
            clip.setDao(db.videoClipDao());
            clip.setProject(project);
            clip.setOrder(i);
            clip.setType(1);
            clip.setFile(files[i]);
            clip.setDuration(ms);
            clip.create();
        }
        // Recounted only after every clip is stored, so the recount sees all of them.
        project.recountVideoDurationAndFrames();
        VideoProjectScope.getInstance().bindProject(app, project);
        return project;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 polls 20 ms apart, about 20 seconds; on timeout it simply returns, so the
        // caller's own assertions report the failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling after each sleep runs whatever background work has posted before the
            // condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ChooseStyleActivity open() {
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        ChooseStyleActivity style = Robolectric.buildActivity(ChooseStyleActivity.class, ChooseStyleActivity.createIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return style;
    }

    static View row(RecyclerView list, int position, int id) {
        // Idles first so the list has bound its rows; findViewHolderForAdapterPosition returns
        // null for an unbound row, and this line would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static EditText field(View view) {
        // Depth-first: children are searched in order before the view itself, and the first
        // EditText found wins; a plain view skips the loop and is returned only if it is an
        // EditText.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** Types into the latest dialog's field and presses OK. */
    static void type(String text) {
        // The cast assumes the newest dialog is an AlertDialog, and field() must find an EditText
        // in it, or the setText call throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterWithItsStrengthThemeAndDetailsAreChosen() throws Exception {
        VideoProject project = project(ProjectSettings.Orientation.LANDSCAPE, 3000, "/style.mp4");
        ChooseStyleActivity style = open();
        // The first tap on row 1 only selects that filter; a second tap on the same row is what
        // opens its strength page.
        row(style.filtersRecyclerView, 1, R.id.filter_item_icon_image_view).performClick();
        assertEquals(FilterType.MONO, style.currentFilter);
        assertEquals(0.75f, style.themeFilter.getIntensity(), 0.001f);

        // The chosen filter tapped again opens its strength page.
        row(style.filtersRecyclerView, 1, R.id.filter_item_icon_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdjustVideoFilterFragment page = (AdjustVideoFilterFragment) style.getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container);
        page.strengthSeekBar.setProgress(40);
        // setProgress alone reports the change with fromUser false, so the listener is called by
        // hand with true, as a drag would call it.
        shadowOf(page.strengthSeekBar).getOnSeekBarChangeListener().onProgressChanged(page.strengthSeekBar, 40, true);
        page.getView().findViewById(R.id.adjust_video_filter_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(style.getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container));
        // Progress 40 comes back as strength 0.4, and the row label reads 40.
        assertEquals(0.4f, style.themeFilter.getIntensity(), 0.001f);
        assertEquals("40", ((TextView) row(style.filtersRecyclerView, 1, R.id.filter_item_strength_text_view)).getText().toString());
        // Back on the page is its Cancel: the strength stays and the controls over the player come back.
        row(style.filtersRecyclerView, 1, R.id.filter_item_icon_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = (AdjustVideoFilterFragment) style.getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container);
        // Only the callback fires, with 10; the back press that follows must throw this value
        // away.
        shadowOf(page.strengthSeekBar).getOnSeekBarChangeListener().onProgressChanged(page.strengthSeekBar, 10, true);
        style.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(style.getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container));
        assertEquals(0.4f, style.themeFilter.getIntensity(), 0.001f);
        assertEquals(View.VISIBLE, style.expandVideoButton.getVisibility());

        style.findViewById(R.id.tvChooseStyleThemes).performClick();
        row(style.themesRecyclerView, 1, R.id.filter_item_icon_image_view).performClick();
        assertEquals(ThemeType.TITLES, style.currentTheme);

        style.findViewById(R.id.ibChooseStyleTitle).performClick();
        type("Summer trip");
        style.findViewById(R.id.ibChooseStyleAuthor).performClick();
        type("Ana");
        style.findViewById(R.id.ibChooseStylePlace).performClick();
        type("Lisbon");
        style.findViewById(R.id.ibChooseStyleDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so March appears as 2 in the expected string below.
        date.updateDate(2020, Calendar.MARCH, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Read back from the database because the values are saved away from the main thread; the
        // output date is awaited as the last field set.
        VideoProject saved = DatabaseHelper.getInstance(app).videoProjectDao().findById(project.getId());
        await(() -> {
            try {
                saved.refresh();
            } catch (Exception e) {
                // refresh() throws a checked exception, which a BooleanSupplier cannot throw, so
                // it is wrapped.
                throw new AssertionError(e);
            }
            return saved.getOutputVideoDate() != null;
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(saved.getOutputVideoDate());
        assertEquals("Summer trip|Ana|Lisbon|2020-2-14", saved.getTitle() + "|" + saved.getAuthor() + "|" + saved.getPlace() + "|"
                + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE));
    }

    @Test
    public void aRefusedThemeKeepsNeitherItsLockNorTheSelection() throws Exception {
        // 1000 ms, against 3000 in the test above: short enough that the theme in row 1 is
        // refused.
        project(ProjectSettings.Orientation.LANDSCAPE, 1000, "/short.mp4");
        ChooseStyleActivity style = open();
        style.findViewById(R.id.tvChooseStyleThemes).performClick();
        row(style.themesRecyclerView, 1, R.id.filter_item_icon_image_view).performClick();
        assertEquals(app.getString(R.string.choose_style_theme_is_too_short), SaveVideoActivityTest.latestMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // After the refusal, the outline is gone from row 1 and stays on row 0.
        assertNull(((ImageView) row(style.themesRecyclerView, 1, R.id.filter_item_outline_image_view)).getDrawable());
        assertNotNull(((ImageView) row(style.themesRecyclerView, 0, R.id.filter_item_outline_image_view)).getDrawable());
        // Share still works with the first theme kept and starts the save screen.
        style.findViewById(R.id.choose_style_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SaveVideoActivity.class.getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());
    }
}
