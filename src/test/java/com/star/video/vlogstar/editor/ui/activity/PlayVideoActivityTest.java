/*
 * Plays a two-clip project of 3000 ms and 2000 ms in the full-screen player by advancing the main
 * looper's clock. It then checks the seek bar, the time labels, the control bar's visibility, the
 * keep-screen-on flag and the done button. Each test binds its own project; tearDown unbinds it
 * and closes the test database.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.Clicks;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;
import android.view.View;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.DurationFormatter;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    @After
    public void tearDown() throws Exception {
        VideoProjectScope.getInstance().unbind(RuntimeEnvironment.getApplication());
        TestDatabase.close();
    }

    @Test
    public void playsTheWholeProjectAndTheBarShowsWhereItPaused() throws Exception {
        VideoProjectScope.getInstance().bindProject(RuntimeEnvironment.getApplication(), EditVideoActivityTest.project(3000, 2000));
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class,
                PlayVideoActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // 4000 ms of looper time carries playback past the first 3000 ms clip into clip 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, play.playerView.getCurrentIndex());
        play.playerView.pause();
        int time = play.playerView.getAbsoluteCurrentTime();
        // The bar counts 50 ms steps: 4000 ms would be progress 80, and the 5000 ms project spans
        // 0 to 100.
        assertEquals(Math.round(time / 50f), play.fullscreenSeekBar.getProgress());
        // The left label shows elapsed time, the right one what remains of the 5000 ms total.
        assertEquals(asList(DurationFormatter.format(time), DurationFormatter.format(5000 - time)),
                asList(play.fullscreenTimeLeftTextView.getText().toString(), play.fullscreenTimeRightTextView.getText().toString()));

        // Progress 20 is 20 x 50 = 1000 ms; onStopTrackingTouch is called by hand because
        // setProgress alone ends no touch.
        play.fullscreenSeekBar.setProgress(20);
        shadowOf(play.fullscreenSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(play.fullscreenSeekBar);
        assertEquals(DurationFormatter.format(1000), play.fullscreenTimeLeftTextView.getText().toString());
        // played to the end: the bar is back and the screen may sleep again
        play.playerView.play();
        assertEquals(View.GONE, play.fullscreenBarLayout.getVisibility());
        // From 1000 ms, 4000 ms remain, so 4500 ms of clock carries playback past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, play.fullscreenBarLayout.getVisibility());
        // The keep-screen-on bit is cleared once playback ends.
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        play.findViewById(R.id.fullscreen_bar_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }
}
