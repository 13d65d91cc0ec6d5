/*
 * Checks that a saved snapshot, once restored, puts the clip, sound and text rows and the
 * project's own fields back as they were. It also checks that a snapshot applies only to its own
 * project and only once. The history singleton and the database helper are shared, so tearDown
 * empties the one and closes the other.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.TestDatabase;
import com.j256.ormlite.dao.Dao;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ProjectHistoryTest {
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        // Without this, snapshots left from one test could be restored in the next.
        ProjectHistory.getInstance().clear();
        TestDatabase.close();
    }

    private VideoProject project() throws Exception {
        VideoProject project = new VideoProject();
        project.setDao(db.videoProjectDao().getDao());
        project.create();
        return project;
    }

    private SubtitleData text(VideoProject project, String words) throws Exception {
        SubtitleData text = new SubtitleData();
        text.setDao(db.textDao());
        text.setProject(project);
        text.setText(words);
        text.create();
        return text;
    }

    @Test
    public void restoreWritesBackTheSavedRowsOnceAndOnlyToTheirProject() throws Exception {
        VideoProject project = project();
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(project);
        clip.setType(2);
        clip.setDuration(500);
        clip.create();
        text(project, "kept");
        AudioData sound = new AudioData("song", 0, "song.mp3", 0, 1000, 0, 1000, 0, 0);
        sound.setDao(db.audioDao());
        sound.setProject(project);
        sound.create();
        project.recountVideoDurationAndFrames();
        // The snapshot holds the clip at the volume it was created with, the text "kept", one
        // sound and no title.
        ProjectHistory.getInstance().saveSnapshot(project);

        clip.setVolume(10);
        clip.update();
        sound.delete();
        text(project, "added");
        project.setTitle("renamed");
        project.update();
        // A fresh project has no snapshot, so restore reports false for it.
        assertFalse(ProjectHistory.getInstance().restore(project()));
        assertTrue(ProjectHistory.getInstance().restore(project));

        // Every change since the snapshot is undone: the volume goes back to 100, the deleted
        // sound returns and the added text is removed.
        assertEquals(100, db.videoClipDao().queryForId(clip.getId()).getVolume());
        assertEquals(1, db.audioDao().queryForEq("project_id", project.getId()).size());
        Dao<SubtitleData, Integer> texts = db.textDao();
        assertEquals("kept", texts.queryForEq("project_id", project.getId()).get(0).getText());
        assertEquals(1, texts.queryForEq("project_id", project.getId()).size());
        // The title reads null on this same object without a refresh, so restore updates the
        // instance passed in, not only the rows.
        assertEquals(null, project.getTitle());
        assertEquals(1, project.getVideoFramesCount());
        // The first restore used the snapshot up.
        assertFalse(ProjectHistory.getInstance().restore(project));
    }
}
