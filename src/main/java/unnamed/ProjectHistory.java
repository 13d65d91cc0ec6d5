/*
 * Keeps one process-wide undo snapshot. saveSnapshot copies the project and its clip, text and
 * sound rows from the database. restore writes them back through putBack, rebuilds frames, reloads
 * the target and drops the snapshot. Every method synchronizes on the single instance, so a save
 * and a restore never interleave.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Undo for the editor: copies of a project's rows (the project, its clips, texts and sounds) as they
 * were before the last edit. Restoring writes them back once.
 */
public class ProjectHistory {
    private static final ProjectHistory INSTANCE = new ProjectHistory();

    private VideoProject project;
    private final List<VideoClip> clips = new ArrayList<>();
    private final List<SubtitleData> texts = new ArrayList<>();
    private final List<AudioData> sounds = new ArrayList<>();

    public static ProjectHistory getInstance() {
        return INSTANCE;
    }

    /** Keeps the project's rows as they are now, in place of any earlier snapshot. */
    public synchronized void saveSnapshot(VideoProject source) {
        clear();
        try {
            DatabaseHelper db = DatabaseHelper.getInstance();
            // Rows are read from the database by project_id, not from the project's in-memory
            // lists. Each row is kept as a new object built from the queried one.
            for (VideoClip clip : db.videoClipDao().queryForEq("project_id", source.getId())) clips.add(new VideoClip(clip));
            for (SubtitleData text : db.textDao().queryForEq("project_id", source.getId())) texts.add(new SubtitleData(text));
            for (AudioData sound : db.audioDao().queryForEq("project_id", source.getId())) sounds.add(new AudioData(sound));
            project = new VideoProject(source);
        } catch (SQLException e) {
            Logger.logError(e);
            // A failed query leaves no snapshot at all rather than a partial one, so hasSnapshot
            // returns false.
            clear();
        }
    }

    public synchronized boolean hasSnapshot(VideoProject target) {
        return project != null && target != null && project.getId() == target.getId();
    }

    public synchronized void clear() {
        project = null;
        clips.clear();
        texts.clear();
        sounds.clear();
    }

    /**
     * Writes the snapshot of this project back: rows added since are deleted, changed ones rewritten
     * and deleted ones made again; clips whose file changed or that come back get their frames anew.
     *
     * @return false when there is no snapshot of this project
     */
    public synchronized boolean restore(VideoProject target) throws SQLException {
        if (!hasSnapshot(target)) {
            return false;
        }
        DatabaseHelper db = DatabaseHelper.getInstance();
        putBack(db.textDao(), texts, target.getId());
        putBack(db.audioDao(), sounds, target.getId());
        for (VideoClip clip : target.getClipList()) {
            VideoClip saved = null;
            for (VideoClip c : clips) {
                if (c.getId() == clip.getId()) saved = c;
            }
            // A clip that is new since the snapshot, or whose file changed, loses its frames here.
            // String.valueOf turns a null saved file into text, so the comparison cannot throw.
            if (saved == null || !String.valueOf(saved.getFile()).equals(clip.getFile())) {
                target.deleteClipFramesIfNotUsed(clip);
            }
        }
        putBack(db.videoClipDao(), clips, target.getId());
        for (VideoClip clip : clips) {
            // Emptiness is the test, so clips whose frames survived are not regenerated.
            if (clip.getVideoFrames().isEmpty()) {
                VideoClipManager.generateVideoFrames(clip);
            }
        }
        // The snapshot's project row overwrites the current one. refresh then reloads the target,
        // and the recount makes its duration match the restored clips.
        project.update();
        target.refresh();
        target.recountVideoDurationAndFrames();
        // After a successful restore, a second call returns false until saveSnapshot runs again.
        clear();
        return true;
    }

    /**
     * Collects the ids of the saved rows first. Any current row of the project outside that set
     * was added after the snapshot and is deleted. Each saved row is then created or updated by
     * its id.
     */
    private static <T> void putBack(Dao<T, Integer> dao, List<T> saved, int projectId) throws SQLException {
        Set<Integer> ids = new HashSet<>();
        for (T row : saved) ids.add(dao.extractId(row));
        for (T row : dao.queryForEq("project_id", projectId)) {
            if (!ids.contains(dao.extractId(row))) dao.delete(row);
        }
        for (T row : saved) dao.createOrUpdate(row);
    }
}
