package unnamed;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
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

    /** Opens (creating or migrating) the database and creates any project table still missing. */
    public static void initTables() throws SQLException {
        ConnectionSource source = DatabaseHelper.getInstance().getConnectionSource();
        for (Class<?> table : new Class<?>[]{VideoProject.class, VideoClip.class, VideoFrame.class,
                SubtitleData.class, AudioData.class, VideoProjectInfo.class}) {
            TableUtils.createTableIfNotExists(source, table);
        }
    }
}
