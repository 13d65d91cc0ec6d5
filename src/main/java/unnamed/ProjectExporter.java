package unnamed;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

/** Writes projects out; at app start it makes sure their tables exist. */
public class ProjectExporter {
    private final VideoProject project;

    public ProjectExporter(VideoProject project) {
        this.project = project;
    }

    /** After the settings changed the project: the bound project is the changed one. */
    public static void exportProject(VideoProject project) {
        VideoProjectScope.getInstance().bindProject(VlogStarApp.getAppContext(), project);
    }

    private final VideoProject project;

    public ProjectExporter(VideoProject project) {
        this.project = project;
    }

    /**
     * Deletes the clip, its frames and its time; the clips after it move one place up. The project's
     * clip list stays as it was loaded (places unchanged) until the caller refreshes the project.
     */
    public void removeClip(VideoClip clip) throws SQLException {
        project.deleteClipFramesIfNotUsed(clip);
        clip.delete();
        for (VideoClip other : project.getClipList()) {
            if (other != clip && other.getOrder() > clip.getOrder()) {
                other.setOrder(other.getOrder() - 1);
                other.update();
            }
        }
        project.decreaseDuration(clip.getDuration());
        project.update();
    }

    /** Opens (creating or migrating) the database and creates any project table still missing. */
    public static void initTables() throws SQLException {
        ConnectionSource source = DatabaseHelper.getInstance().getConnectionSource();
        for (Class<?> table : new Class<?>[]{VideoProject.class, VideoClip.class, VideoFrame.class,
                SubtitleData.class, AudioData.class, VideoProjectInfo.class}) {
            TableUtils.createTableIfNotExists(source, table);
        }
    }
}
