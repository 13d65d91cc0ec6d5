/*
 * Checks the repository's deep copy and the per-project info log. A fresh database helper and a
 * source project titled "trip" are set up around each test. The copy test backs a clip, key frame,
 * text and sound with small files and copies the project. It then deletes the source clip and
 * files and checks that the copy's rows and files remain. The log test checks that tags build up
 * in one row while the error text is overwritten.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = VlogStarApp.class)
public class ProjectRepositoryTest {
    private DatabaseHelper db;
    private VideoProject source;

    @Before
    public void createProject() throws Exception {
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        source = new VideoProject();
        source.setDao(db.videoProjectDao().getDao());
        source.setTitle("trip");
        source.create();
    }

    @After
    public void dropHelper() throws Exception {
        TestDatabase.close();
    }

    private static File file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The text is written with the platform charset, which read() also uses, so it comes back
        // unchanged.
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void copyMakesNewRowsAndFilesThatOutliveTheSource() throws Exception {
        File video = file("clip.mp4", "video"), picture = file("frame.jpg", "frame"), voice = file("voice.m4a", "voice");
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(source);
        clip.setFile(video.getPath());
        clip.setDuration(1000);
        clip.create();
        db.videoFrameDao().create(new VideoFrame(clip, picture.getPath(), true, true, false));
        SubtitleData text = new SubtitleData();
        text.setProject(source);
        text.setText("hello");
        db.textDao().create(text);
        AudioData sound = new AudioData("Voice 1", 3, voice.getPath(), 0, 1000, 0, 1000, 0, 0);
        sound.setProject(source);
        db.audioDao().create(sound);
        source.setThumbnailPath(picture.getPath());
        // Sets the project's duration from its clips, so the copy's expected 1000 ms comes from
        // this 1000 ms clip.
        source.recountVideoDurationAndFrames();

        // blockingGet waits for the repository's result, so the copy is complete before any
        // assertion runs.
        VideoProject copy = new ProjectRepository().copyProject(source).blockingGet();

        assertNotEquals(source.getId(), copy.getId());
        copy.refresh();
        assertEquals("trip", copy.getTitle());
        assertEquals(1000, copy.getDuration());
        VideoClip clipCopy = copy.getClipList().get(0);
        assertNotEquals(clip.getId(), clipCopy.getId());
        // The copy has another path but the same content, so the media file was duplicated rather
        // than shared.
        assertNotEquals(video.getPath(), clipCopy.getFile());
        assertEquals("video", read(clipCopy.getFile()));
        VideoFrame frameCopy = clipCopy.getKeyFrame();
        assertEquals("frame", read(frameCopy.getFile()));
        // The thumbnail was the frame's picture, so both point at the one copy.
        assertEquals(frameCopy.getFile(), copy.getThumbnailPath());
        assertEquals("hello", db.textDao().queryForEq("project_id", copy.getId()).get(0).getText());
        assertEquals("voice", read(copy.getSoundList().get(0).getFile()));

        source.deleteClipByIdAndDecrementClipsPos(clip.getId());
        // The && also requires both originals to exist after the clip row is deleted, since
        // delete() returns false for a file that is gone.
        assertTrue(video.delete() && voice.delete());
        copy.refresh();
        assertEquals(1, copy.getClipList().size());
        assertTrue(new File(copy.getClipList().get(0).getFile()).exists());
        assertTrue(new File(copy.getClipList().get(0).getKeyFrame().getFile()).exists());
        assertTrue(new File(copy.getSoundList().get(0).getFile()).exists());
    }

    @Test
    public void logTagsAppendToOneRowPerProjectAndTheErrorIsReplaced() throws Exception {
        VideoProjectInfoDao infoDao = db.projectInfoDao();
        infoDao.appendLog(source, " TRIM0[1]");
        infoDao.appendLog(source, " FLIP[1]");
        infoDao.saveErrorLog(source, "first");
        infoDao.saveErrorLog(source, "second");
        VideoProjectInfo info = infoDao.getInfo(source);
        // The tags are joined exactly as given, leading spaces included; the second error replaces
        // the first, and there is only one info row.
        assertEquals(" TRIM0[1] FLIP[1]", info.getLogData());
        assertEquals("second", info.getErrorData());
        assertEquals(1, db.getDao(VideoProjectInfo.class).countOf());
    }
}
