/*
 * Reads and writes a project's single VideoProjectInfo row, matched by its project_id column. Both
 * write methods fetch that row or make a new one tied to the project, change one field and save it
 * through createOrUpdate. Every SQLException is caught and logged, so callers never get one.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

/**
 * Keeps one row per project with a log of the edits made (a string of tags) and the last error.
 * Failures are only logged, so recording never stops an edit.
 */
public class VideoProjectInfoDao {
    private final Dao<VideoProjectInfo, Integer> dao;

    public VideoProjectInfoDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(VideoProjectInfo.class);
    }

    /**
     * @return the project's row, or null when it has none
     */
    public VideoProjectInfo getInfo(VideoProject project) {
        try {
            // Takes the first row when several match.
            return dao.queryBuilder().where().eq("project_id", project.getId()).queryForFirst();
        } catch (SQLException e) {
            Logger.log(e);
            // A failed read looks like no row, so a write then starts a new one.
            return null;
        }
    }

    /**
     * Appends the tag to the project's log, creating the row if needed.
     */
    public void appendLog(VideoProject project, String tag) {
        VideoProjectInfo info = infoOf(project);
        // Tags are joined with no separator, e.g. "a" then "b" gives "ab".
        info.setLogData(info.getLogData() == null ? tag : info.getLogData() + tag);
        store(info);
    }

    /**
     * Replaces the project's error text, creating the row if needed.
     */
    public void saveErrorLog(VideoProject project, String error) {
        VideoProjectInfo info = infoOf(project);
        // Overwrites any earlier error; the log field is kept.
        info.setErrorData(error);
        store(info);
    }

    private VideoProjectInfo infoOf(VideoProject project) {
        VideoProjectInfo info = getInfo(project);
        if (info == null) {
            info = new VideoProjectInfo();
            // Links the new row to the project before it is first stored.
            info.setVideoProject(project);
        }
        return info;
    }

    private void store(VideoProjectInfo info) {
        try {
            // Inserts a row that has no id yet, otherwise updates it by id.
            dao.createOrUpdate(info);
        } catch (SQLException e) {
            Logger.log(e);
        }
    }
}
