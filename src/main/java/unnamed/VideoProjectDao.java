/*
 * Wraps the ORMLite DAO for VideoProject with its object cache on and looks projects up by id.
 * Other code reaching the DAO through getDao shares that same cache.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

/**
 * The projects table. Its object cache makes every lookup of one id return the same instance.
 */
public class VideoProjectDao {
    private final Dao<VideoProject, Integer> dao;

    public VideoProjectDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(VideoProject.class);
        // With the cache on, a change to one returned instance is seen by every holder of that id.
        dao.setObjectCache(true);
    }

    public Dao<VideoProject, Integer> getDao() {
        return dao;
    }

    public VideoProject findById(int id) throws SQLException {
        // ORMLite returns null when no row has this id.
        return dao.queryForId(id);
    }
}
