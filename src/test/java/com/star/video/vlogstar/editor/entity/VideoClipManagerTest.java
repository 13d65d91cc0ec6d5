/*
 * Checks the frame rows and picture files that VideoClipManager.generateVideoFrames makes for a
 * clip. The clip helper saves a project, then a clip of the given type and duration, through the
 * app's DAOs. For the type 1 clip the test first registers bitmaps with
 * ShadowMediaMetadataRetriever at the frame times, so the retriever has pictures to return. The
 * helper is closed after each test so the next one gets fresh tables.
 */
package com.star.video.vlogstar.editor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.TestDatabase;
import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class VideoClipManagerTest {

    @After
    public void closeDatabase() throws Exception {
        TestDatabase.close();
    }


    private VideoClip clip(int type, int duration) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        VideoProject project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.create();
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(project);
        clip.setType(type);
        clip.setDuration(duration);
        // This path is the key under which the test registers the shadow frames.
        clip.setFile("/sdcard/clip.mp4");
        clip.create();
        return clip;
    }

    @Test
    public void aClipGetsAFrameForEveryStartedSecondWithKeyAndLastMarkedAndPictureFiles() throws Exception {
        // 2500 ms starts three seconds, at 0, 1000 and 2000 ms, so three frames are expected.
        VideoClip clip = clip(1, 2500);
        // Times are in microseconds: 1,000,000 µs is the frame at 1000 ms.
        for (long us : new long[]{0, 1_000_000, 2_000_000}) {
            ShadowMediaMetadataRetriever.addFrame(clip.getFile(), us, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        VideoClipManager.generateVideoFrames(clip);
        // made again, the rows are replaced
        VideoClipManager.generateVideoFrames(clip);

        List<VideoFrame> frames = clip.getVideoFrames();
        // Three rows after two runs shows the second run replaced the first run's rows instead of
        // adding three more.
        assertEquals(3, frames.size());
        // Only the first frame is a key frame and only the last is marked last in clip; the middle
        // one is neither.
        assertTrue(frames.get(0).isKeyFrame() && !frames.get(0).isLastInClip());
        assertFalse(frames.get(1).isKeyFrame() || frames.get(1).isLastInClip());
        assertTrue(!frames.get(2).isKeyFrame() && frames.get(2).isLastInClip());
        // The picture name ends with the frame's time in ms, 2000 for the third frame.
        assertTrue(frames.get(2).getFile().endsWith("_2000.jpg"));
        for (VideoFrame frame : frames) {
            // Every picture was written to disk and is not empty.
            assertTrue(new File(frame.getFile()).length() > 0);
        }
    }

    @Test
    public void aTransitionGetsFramesWithoutPictures() throws Exception {
        // Type 2 makes a transition. 1000 ms starts one second, so there is one frame: key, last
        // and transition at once, with no picture file.
        VideoClip clip = clip(2, 1000);
        VideoClipManager.generateVideoFrames(clip);
        List<VideoFrame> frames = clip.getVideoFrames();
        assertEquals(1, frames.size());
        assertTrue(frames.get(0).isTransition() && frames.get(0).isKeyFrame() && frames.get(0).isLastInClip());
        assertNull(frames.get(0).getFile());
    }
}
