/*
 * Holds one shared instance. saveProject just updates the row, while copyProject runs copy lazily
 * inside a Single. copy first creates the new project row to get its id and folder, then copies
 * clips with their frames, texts and sounds. All of these go through one map from source path to
 * copied path.
 */
package unnamed;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * Saves and duplicates whole projects.
 */
public class ProjectRepository {
    private static final ProjectRepository INSTANCE = new ProjectRepository();

    public static ProjectRepository instance() {
        return INSTANCE;
    }

    public void saveProject(VideoProject project) throws SQLException {
        project.update();
    }

    /**
     * Emits a new project made of new rows copied from the source's row, clips, frames, texts and
     * sounds, whose files are copied into the new project's folder, so later edits of either
     * project leave the other alone.
     */
    public Single<VideoProject> copyProject(VideoProject source) {
        return Single.fromCallable(() -> copy(source));
    }

    private static VideoProject copy(VideoProject source) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance();
        VideoProject project = new VideoProject(source);
        // Setting the id to 0 before create gives the copy its own row. The new id then names the
        // folder that the copied files go to.
        project.setId(0);
        project.create();
        File dir = new File(ProjectPaths.getProjectDirectory(project.getId()));
        // Each source file is copied once, so files shared by clips stay shared in the copy.
        Map<String, String> copies = new HashMap<>();
        for (VideoClip clip : source.getClipList()) {
            VideoClip clipCopy = new VideoClip(clip);
            clipCopy.setId(0);
            clipCopy.setProject(project);
            clipCopy.setFile(copyFile(clip.getFile(), dir, copies));
            clipCopy.create();
            for (VideoFrame frame : clip.getVideoFrames()) {
                db.videoFrameDao().create(new VideoFrame(clipCopy, copyFile(frame.getFile(), dir, copies),
                        frame.isKeyFrame(), frame.isLastInClip(), frame.isTransition()));
            }
        }
        // Texts are read from the database by project_id, while clips and sounds come from the
        // source's in-memory lists.
        for (SubtitleData text : db.textDao().queryForEq("project_id", source.getId())) {
            SubtitleData textCopy = new SubtitleData(text);
            textCopy.setId(0);
            textCopy.setProject(project);
            textCopy.create();
        }
        for (AudioData sound : source.getSoundList()) {
            AudioData soundCopy = new AudioData(sound);
            soundCopy.setId(0);
            soundCopy.setProject(project);
            // Asset sounds keep their asset name, since there is no file to copy.
            if (!sound.isFromAssets()) soundCopy.setFile(copyFile(sound.getFile(), dir, copies));
            soundCopy.create();
        }
        // The thumbnail goes through the same map, so a thumbnail that is also a clip or frame
        // file points at that same copy.
        project.setThumbnailPath(copyFile(source.getThumbnailPath(), dir, copies));
        project.update();
        return project;
    }

    /**
     * @return the copy's path; a missing file keeps its path
     */
    private static String copyFile(String path, File dir, Map<String, String> copies) throws IOException {
        // A null or missing path is returned unchanged, so the copy refers to the same absent file
        // and nothing throws.
        if (path == null || !new File(path).exists()) return path;
        String copy = copies.get(path);
        if (copy == null) {
            // The map's size prefixes the name: the third new file, from a/b.jpg, becomes 2_b.jpg.
            // This keeps same-named sources from different folders apart.
            File target = new File(dir, copies.size() + "_" + new File(path).getName());
            try (FileChannel in = new FileInputStream(path).getChannel();
                 FileChannel out = new FileOutputStream(target).getChannel()) {
                // try-with-resources closes both channels, also when the copy throws, and the
                // exception then reaches copyProject's Single.
                in.transferTo(0, in.size(), out);
            }
            copies.put(path, copy = target.getPath());
        }
        return copy;
    }
}
