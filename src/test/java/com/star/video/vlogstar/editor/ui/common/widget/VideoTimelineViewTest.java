/*
 * Builds four frames over two clips in memory and checks how VideoTimelineView converts between
 * pixel positions and clip times, one frame per cell of timeline_frame_width pixels. The
 * expectations are written in cells, so they hold for any value of that dimension.
 */
package com.star.video.vlogstar.editor.ui.common.widget;

import static org.junit.Assert.assertEquals;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class VideoTimelineViewTest {

    @Test
    public void aPositionInACellIsATimeInTheSpanOfItsFrame() {
        // a 2500 ms clip (frames at 0, 1000, 2000; the last one lasts 500 ms), then a 1000 ms clip
        List<VideoFrame> frames = new ArrayList<>();
        VideoClip a = new VideoClip(), b = new VideoClip();
        a.setDuration(2500);
        b.setDuration(1000);
        frames.add(new VideoFrame(a, "a0", true, false, false));
        frames.add(new VideoFrame(a, "a1", false, false, false));
        frames.add(new VideoFrame(a, "a2", false, true, false));
        frames.add(new VideoFrame(b, "b0", true, true, false));
        VideoTimelineView timeline = new VideoTimelineView(RuntimeEnvironment.getApplication());
        timeline.setFrames(frames);
        float cell = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.timeline_frame_width);

        assertEquals(3500, timeline.getDuration());
        // 1.5 cells is halfway into a1, whose span is 1000 to 2000 ms.
        assertEquals(1500, timeline.positionToTime(1.5f * cell));
        // a2 lasts only 500 ms, so halfway into its cell is 2250, not 2500.
        assertEquals(2250, timeline.positionToTime(2.5f * cell));
        assertEquals(2500, timeline.positionToTime(3 * cell));
        // Past the last cell the time is clamped to the 3500 ms total.
        assertEquals(3500, timeline.positionToTime(10 * cell));
        assertEquals(2.5f * cell, timeline.timeToPosition(2250), 0.01);
        // 3000 ms is halfway through b0's span of 2500 to 3500, the middle of the fourth cell.
        assertEquals(3.5f * cell, timeline.timeToPosition(3000), 0.01);
        assertEquals(4 * cell, timeline.timeToPosition(3500), 0.01);
    }
}
