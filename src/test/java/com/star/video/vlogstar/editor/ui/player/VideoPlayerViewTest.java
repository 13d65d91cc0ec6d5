/*
 * Robolectric tests drive a VideoPlayerView through a project stored in the test database.
 * player() saves one clip per given duration in the given order, registers each clip file with
 * ShadowMediaPlayer, recounts the project length, records the listener callbacks as strings in
 * events, and prepares the view. Each test then moves the paused main looper's clock forward with
 * idle() so playback advances. It then checks the clip index, the time inside the clip and the
 * absolute time across all clips. The database is closed after every test.
 */
package com.star.video.vlogstar.editor.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.os.Looper;

import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class VideoPlayerViewTest {

    @After
    public void closeDatabase() throws Exception {
        TestDatabase.close();
    }


    /**
     * JUnit makes a new test instance per test method, so this log starts empty in each test and
     * holds only that test's callbacks, in the order they fired.
     */
    private final List<String> events = new ArrayList<>();

    private VideoPlayerView player(int... durations) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        VideoProject project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.create();
        for (int i = 0; i < durations.length; i++) {
            VideoClip clip = new VideoClip();
            clip.setDao(db.videoClipDao());
            clip.setProject(project);
            clip.setOrder(i);
            clip.setType(1);
            clip.setDuration(durations[i]);
            clip.setFile("clip" + i + ".mp4");
            clip.create();
            // MediaInfo(duration, 0) makes the shadow player report this clip's length and finish
            // preparing with no delay, so prepare() completes without waiting on the looper.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getFile()), new ShadowMediaPlayer.MediaInfo(durations[i], 0));
        }
        // The project's total length is summed from its saved clips before the view reads it: with
        // 3000 and 2000 the whole is 5000 ms, which the percentage tests depend on.
        project.recountVideoDurationAndFrames();
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.setProject(project);
        view.setGlPlayerListener(new VideoPlayerView.VideoPlayerListener() {
            @Override
            public void onPlayStarted(int time) {
                events.add("started " + time);
            }

            @Override
            public void onPlayPaused() {
                events.add("paused");
            }

            @Override
            public void onPlaybackCompleted() {
                events.add("completed");
            }
        });
        view.prepare();
        return view;
    }

    private static void idle(long ms) {
        // idleFor moves the main looper clock forward and runs every task that falls due within
        // that span, including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheClipsInOrderOnAbsoluteTimeAndGoesBackToTheStartAtTheEnd() throws Exception {
        VideoPlayerView view = player(3000, 2000);
        view.play();
        // At 3500 ms the first clip (3000 ms) is done and the second has played for 500 ms of its
        // own time.
        idle(3500);
        // the first clip ended at 3000: the second one plays from its start
        assertEquals(1, view.getCurrentIndex());
        assertTrue(view.getPlayer().isPlaying());
        // The tolerance of 60 ms allows for the looper ticks between the clip switch and the
        // check.
        assertEquals(3500, view.getAbsoluteCurrentTime(), 60);
        idle(2000);
        // Only one start is reported although two clips played: moving to the next clip fires no
        // new start, and the end fires paused and then completed.
        assertEquals("[started 0, paused, completed]", events.toString());
        assertEquals(0, view.getCurrentIndex());
        assertEquals(0, view.getAbsoluteCurrentTime());
    }

    @Test
    public void seeksToAPercentageOfTheWholeLengthInTheClipHoldingIt() throws Exception {
        VideoPlayerView view = player(3000, 2000);
        // 80% of 5000 is 4000 ms, past the first clip's 3000, so the second clip is chosen at 4000
        // - 3000 = 1000 ms into it.
        view.setPositionInPercentage(80, true);
        idle(10);
        assertEquals(1, view.getCurrentIndex());
        assertEquals(1000, view.getCurrentTime());
        assertEquals(4000, view.getAbsoluteCurrentTime());
        assertEquals(80, view.getAbsolutePercentTime());
        view.play();
        idle(500);
        view.pause();
        assertEquals(4500, view.getAbsoluteCurrentTime(), 60);
        // The start callback carries the absolute time 4000, not the time inside the clip.
        assertEquals("[started 4000, paused]", events.toString());
        // past the end: the last clip at its end
        view.seekTo(150f);
        // The position stops at the whole length, 3000 + 2000.
        assertEquals(5000, view.getAbsoluteCurrentTime());
    }
}
