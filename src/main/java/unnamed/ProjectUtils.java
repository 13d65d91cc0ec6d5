/*
 * Reloads a project from its database before preview; a failed read is only logged, so the caller
 * goes on with the object as it was.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

/** Project helpers for the preview screens. */
public final class ProjectUtils {

    private ProjectUtils() {
    }

    /** Reads the project row and its clip list fresh from the database before it is played. */
    public static void prepare(VideoProject project) {
        try {
            project.refresh();
        } catch (SQLException e) {
            Logger.logError(e);
        }
    }
}
