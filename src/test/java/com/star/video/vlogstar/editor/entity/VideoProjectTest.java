/*
 * Checks VideoProject's bookkeeping against the database: clip order after deletes and moves,
 * total duration, frame count, frame rows and picture files, thumbnail and bubble start time. A
 * fresh project is saved before each test, and the helper is closed after it. clip() saves a clip
 * with one frame row and creates an empty picture file named after the order. idsAndOrders reloads
 * the project and returns its clips as id, order pairs in list order, which the order assertions
 * compare.
 */
package com.star.video.vlogstar.editor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class VideoProjectTest {
    private DatabaseHelper db;
    private VideoProject project;

    @Before
    public void createProject() throws Exception {
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.create();
    }

    @After
    public void dropHelper() throws Exception {
        TestDatabase.close();
    }

    /** A clip with one key frame whose picture is a real file. */
    private VideoClip clip(int order, int type, int duration, String file) throws Exception {
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(project);
        clip.setOrder(order);
        clip.setType(type);
        clip.setDuration(duration);
        clip.setFile(file);
        clip.create();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "frame" + order + ".jpg");
        // createNewFile returns false for an existing file, so each order may be used only once
        // per test.
        assertTrue(picture.createNewFile());
        db.videoFrameDao().create(new VideoFrame(clip, picture.getPath(), true, true, type == 2));
        return clip;
    }

    private List<Integer> idsAndOrders() throws Exception {
        project.refresh();
        List<Integer> list = new java.util.ArrayList<>();
        for (VideoClip clip : project.getClipList()) list.addAll(Arrays.asList(clip.getId(), clip.getOrder()));
        return list;
    }

    @Test
    public void deletingAClipRenumbersTheOthersRecountsAndKeepsFramesOfSharedFiles() throws Exception {
        // a and b are type 1; c is type 0 and plays the same b.mp4 as b. 1000 + 2000 + 3000 ms
        // gives 6000, and one frame row per clip gives 3.
        VideoClip a = clip(0, 1, 1000, "a.mp4"), b = clip(1, 1, 2000, "b.mp4"), c = clip(2, 0, 3000, "b.mp4");
        project.recountVideoDurationAndFrames();
        assertEquals(6000, project.getDuration());
        assertEquals(3, project.getVideoFramesCount());

        String framesOfB = b.getKeyFrame().getFile(), framesOfA = a.getKeyFrame().getFile();
        // Removing b, at order 1, moves c from 2 to 1 and drops the total to 6000 − 2000 = 4000
        // and the frames to 2. b's frame rows go, but its picture stays because c uses the same
        // file.
        project.deleteClipByIdAndDecrementClipsPos(b.getId());
        assertEquals(Arrays.asList(a.getId(), 0, c.getId(), 1), idsAndOrders());
        assertEquals(4000, project.getDuration());
        assertEquals(2, project.getVideoFramesCount());
        assertTrue(db.videoFrameDao().queryForEq("clip_id", b.getId()).isEmpty());
        assertTrue(new File(framesOfB).exists()); // c still plays b.mp4

        // No clip uses a.mp4 any more, so a's picture is deleted along with it.
        project.deleteClipByIdAndDecrementClipsPos(a.getId());
        assertFalse(new File(framesOfA).exists());
        project.updateThumbnail();
        // c is the only clip left, so its key frame becomes the thumbnail. c, of type 0, is what
        // makes hasPhotoClips true.
        assertEquals(c.getKeyFrame().getFile(), project.getThumbnailPath());
        assertTrue(project.hasPhotoClips());
    }

    @Test
    public void movedOrderIsSavedAndTransitionsLeftAtAnEdgeAreDeleted() throws Exception {
        // a is at order 0, transition t at 1 and b at 2.
        VideoClip a = clip(0, 1, 1000, "a.mp4"), t = clip(1, 2, 500, null), b = clip(2, 1, 1000, "b.mp4");
        project.refresh();
        // The clip strip reorders the project's list in place: A dragged behind the transition.
        Collections.swap(project.getClipList(), 0, 1);
        // After the swap the list reads t, a, b, putting the transition at the front edge. It is
        // deleted, and a and b are saved with orders 0 and 1, leaving 1000 + 1000 = 2000 ms.
        project.swapClipsAndRemoveOddTransitions();
        assertEquals(Arrays.asList(a.getId(), 0, b.getId(), 1), idsAndOrders());
        assertFalse(project.hasTransitions());
        assertEquals(2000, project.getDuration());
    }

    @Test
    public void bubbleStartTimeLeavesTransitionsAndStaysInTheProject() throws Exception {
        // The timeline is a 0–1000 ms, transition 1000–1500 and b 1500–2500.
        clip(0, 1, 1000, "a.mp4");
        clip(1, 2, 500, null);
        clip(2, 1, 1000, "b.mp4");
        project.recountVideoDurationAndFrames();
        // 800 is inside a and stays. 1200 is inside the transition and moves to its end, 1500.
        // 9000 is clamped to the project's end, 2500, and -5 is clamped to 0.
        assertEquals(800, project.adjustBubbleStartTime(800));
        assertEquals(1500, project.adjustBubbleStartTime(1200));
        assertEquals(2500, project.adjustBubbleStartTime(9000));
        assertEquals(0, project.adjustBubbleStartTime(-5));
    }
}
