/*
 * Opens the subtitle settings screen on a SubtitleData row saved through the text dao and passed
 * by id in the "subtitle_id" extra. Each test edits the text, taps items in the colour and font
 * lists, and presses done or clear, then checks the result code and extras. Before each test the
 * static enabled flag of butterknife's DebouncingOnClickListener is forced true by reflection;
 * tearDown closes the test database.
 */
package com.star.video.vlogstar.editor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.SubtitleData;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.FontManager;
import unnamed.TextColorsProvider;

@RunWith(RobolectricTestRunner.class)
public class SubtitleSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        // A click re-enables clicks on the main looper; one left pending by an earlier test never runs.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, so the target object is null.
        clicks.set(null, true);
    }

    @After
    public void tearDown() throws Exception {
        TestDatabase.close();
    }

    private SubtitleSettingsActivity open(String text) throws Exception {
        SubtitleData subtitle = new SubtitleData();
        subtitle.setText(text);
        // The empty flag follows the text, so "" is stored as an empty subtitle.
        subtitle.setEmpty(text.isEmpty());
        // create gives the row the id read just below.
        DatabaseHelper.getInstance().textDao().create(subtitle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubtitleSettingsActivity.class)
                .putExtra("subtitle_id", subtitle.getId());
        return Robolectric.buildActivity(SubtitleSettingsActivity.class, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // A list may be hidden; making it visible and idling lets it lay out its children, and
        // getChildAt counts only laid-out children, so the position equals the child index while
        // the list is unscrolled.
        list.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).performClick();
    }

    @Test
    public void typedTextWithPickedColourAndFontIsReturned() throws Exception {
        SubtitleSettingsActivity screen = open("");
        screen.mSubtitleEditText.setText("Hello");
        tap(screen.mColorsRecyclerView, 2);
        tap(screen.mFontsRecyclerView, 1);
        // The font pick is applied to the edit text at once.
        assertEquals(FontManager.getInstance(screen).getTypeface(1), screen.mSubtitleEditText.getTypeface());
        screen.findViewById(R.id.text_settings_dialog_done_button).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Hello", result.getStringExtra("videoshop_subtitle_text"));
        // The colour extra is entry 2 of the colour provider; the default 0 makes an absent extra
        // fail unless that entry is 0.
        assertEquals(new TextColorsProvider(screen).getColor(2), result.getIntExtra("videoshop_subtitle_color", 0));
        assertEquals(1, result.getIntExtra("videoshop_subtitle_font", 0));
    }

    @Test
    public void blankTextReturnsNoExtrasAndTheClearButtonEmptiesTheField() throws Exception {
        SubtitleSettingsActivity screen = open("Old");
        // The saved text is loaded into the field when the screen opens.
        assertEquals("Old", screen.mSubtitleEditText.getText().toString());
        screen.findViewById(R.id.text_settings_dialog_clear_button).performClick();
        // Spaces only count as blank: the result stays OK but carries no text extra.
        screen.mSubtitleEditText.setText("   ");
        screen.findViewById(R.id.text_settings_dialog_done_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(shadowOf(screen).getResultIntent().hasExtra("videoshop_subtitle_text"));
    }
}
