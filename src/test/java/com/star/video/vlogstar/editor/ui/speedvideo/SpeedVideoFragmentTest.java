/*
 * Tests the speed sub-screen by opening it through the real editor with the helpers and media
 * shadows of TrimVideoFragmentTest. drag() calls the seek bar's listener directly as a user change
 * and reads back the label, which covers the bar-to-speed mapping. Done exports through the
 * shadowed muxer, which registers the output so the project can re-read its duration, and the
 * free-space dialog is brought on by shrinking the reported storage.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import static com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest.editorShown;
import static com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest.idle;
import static com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest.log;
import static com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest.open;
import static com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.MediaEngineTest;

/** The speed screen as the editor opens it: the seek bar's speeds, the free-space rule, the export. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaEngineTest.TimedExtractor.class, TrimVideoFragmentTest.OutputMuxer.class})
public class SpeedVideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Shares one media setup with the trim tests, so decoder, permissions and AsyncTask
        // behaviour match there.
        TrimVideoFragmentTest.setUpMedia();
    }

    @After
    public void tearDown() throws Exception {
        TrimVideoFragmentTest.tearDownEditor();
    }

    /** The user drags the speed bar to this place. */
    private static String drag(SpeedVideoFragment speed, int progress) {
        // Passing fromUser true makes the fragment treat this as a user drag rather than a
        // programmatic change.
        shadowOf(speed.adjustSpeedSeekBar).getOnSeekBarChangeListener().onProgressChanged(speed.adjustSpeedSeekBar, progress, true);
        return speed.mTvSpeedValue.getText().toString();
    }

    @Test
    public void threeTimesFasterMakesTheClipAThirdAsLong() throws Exception {
        // Zero megabytes on disk, so the export below is not held up by a space question.
        VideoProject project = project(0);
        VideoClip clip = project.getClipByIndex(0);
        SpeedVideoFragment speed = open(project, R.string.edit_toolbar_item_speed);
        // The preview plays in the sub-screen's own player fragment, placed in the editor's player
        // container.
        assertSame(speed.playerFragment, speed.getFragmentManager().findFragmentById(R.id.flPlayerContainer));

        assertEquals("3.0x", drag(speed, 100));
        assertEquals(3f, speed.playerFragment.getPlaybackState().getSpeed(), 0);
        speed.doneButton.performClick();
        idle(500);

        // The muxer shadow records the output as its last sample time plus 100 ms, so re-reading
        // gives 633 + 100 = 733.
        project.refresh();
        // Frames 100 ms apart come 33 ms apart: the last at 633 ms.
        assertEquals(733, project.getClipByIndex(0).getDuration());
        assertEquals(733, project.getDuration());
        // The project log gains a speed entry with the factor and the clip's id.
        assertTrue(log(project).contains(" SPEEDx3.0[" + clip.getId() + "]"));
        assertTrue(editorShown());
    }

    @Test
    public void speedsFromTheBarAndTheSpaceTheyNeed() throws Exception {
        // A 2 MB clip file, needed for the space figure worked out below.
        VideoProject project = project(2);
        SpeedVideoFragment speed = open(project, R.string.edit_toolbar_item_speed);
        assertEquals("0.3x", drag(speed, 0));
        assertEquals("0.6x", drag(speed, 25));
        assertEquals("2.0x", drag(speed, 75));
        // 3 MB free; 2 MB at 0.59x needs 1.2 * 2 / 0.59 = 4.1 MB: asked first.
        ShadowStatFs.registerStats(VlogStarApp.getAppContext().getExternalFilesDir(null), 768, 768, 768);
        drag(speed, 21);
        // Position 21 gives 0.59x, low enough that the estimate passes the free space.
        assertEquals(0.59f, speed.speed, 0.001);
        speed.doneButton.performClick();
        idle(50);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Dismissing the question without agreeing leaves the clip untouched for the next step.
        asked.dismiss();

        // 1.0x changes nothing and just closes.
        drag(speed, 50);
        speed.doneButton.performClick();
        idle(300);
        assertTrue(editorShown());
        // The 2 s clip keeps its length, so nothing was exported.
        assertEquals(2000, project.getClipByIndex(0).getDuration());
    }
}
