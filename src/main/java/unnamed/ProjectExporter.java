/*
 * Holds one VideoProject and either re-renders its photo clips as videos or removes clips, keeping
 * clip rows, frames and the project's duration in step. exportPhotos wraps the per-clip render in
 * a lazy Single, so nothing runs until it is subscribed. The static helpers bind a project in
 * VideoProjectScope and create the ORM tables.
 */
package unnamed;

import android.graphics.Point;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

import io.reactivex.Single;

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

    /**
     * Renders the photo clips again from their photos at the project's size, orientation and
     * background. Clips still at the old photo duration take the project's new one; a clip given
     * its own length keeps it.
     */
    public Single<Boolean> exportPhotos(int oldDuration) {
        return Single.fromCallable(() -> {
            for (VideoClip clip : project.getClipList()) {
                if (clip.isPhoto()) {
                    // Chooses the length for each clip. With oldDuration 3000 and a new photo
                    // duration of 5000, a clip at 3000 becomes 5000, while one set to 4000 stays
                    // 4000.
                    exportPhoto(clip, clip.getDuration() == oldDuration ? project.getPhotoDuration() : clip.getDuration());
                }
            }
            // Totals are recounted once after all clips, because exportPhoto changes clip lengths
            // without touching the project's sums.
            project.recountVideoDurationAndFrames();
            return true;
        });
    }

    /** Renders the photo clip again from its photo at this length (ms), at the project's size, orientation and background. */
    public void exportPhoto(VideoClip clip, int duration) throws Exception {
        ProjectSettings settings = ProjectSettings.getInstance();
        VideoQuality quality = settings.getQuality();
        // The output size comes from the quality's width and height, adjusted for the project's
        // orientation and the settings' aspect ratio.
        Point size = ResolutionUtils.getOutputSize(quality.getWidth(), quality.getHeight(),
                project.getOrientation(), settings.getAspectRatio());
        VideoWriter writer = new VideoWriter(new BitmapSource(BitmapUtils.decodeFile(clip.getPhotoFile(), true)));
        writer.setBackgroundColor(project.getBackgroundColorArray());
        writer.setDuration(duration);
        writer.setWidth(size.x);
        writer.setHeight(size.y);
        writer.setOrientation(project.getOrientation());
        // An empty extension gives a bare unique name inside the project's folder.
        writer.setOutputPath(ProjectPaths.generateFilePath(project.getId(), ""));
        writer.render();
        // Old frames are dropped before the clip points at the new file. Frames are regenerated
        // only after clip.update has stored the new file, size and length.
        project.deleteClipFramesIfNotUsed(clip);
        clip.setFile(writer.getOutputPath());
        clip.setDuration(duration);
        clip.setVideoWidth(size.x);
        clip.setVideoHeight(size.y);
        clip.update();
        VideoClipManager.generateVideoFrames(clip);
    }


    /**
     * Deletes the clip, its frames and its time; the clips after it move one place up. The project's
     * clip list stays as it was loaded (places unchanged) until the caller refreshes the project.
     */
    public void removeClip(VideoClip clip) throws SQLException {
        // Frames are removed first, while the clip row still exists. Later clips then shift down:
        // removing order 2 out of 0..4 turns 3 and 4 into 2 and 3.
        project.deleteClipFramesIfNotUsed(clip);
        clip.delete();
        for (VideoClip other : project.getClipList()) {
            // The identity check skips the deleted clip itself, which is still in the in-memory
            // list.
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
        // createTableIfNotExists makes repeat calls harmless, because existing tables and their
        // rows are left as they are.
        ConnectionSource source = DatabaseHelper.getInstance().getConnectionSource();
        for (Class<?> table : new Class<?>[]{VideoProject.class, VideoClip.class, VideoFrame.class,
                SubtitleData.class, AudioData.class, VideoProjectInfo.class}) {
            TableUtils.createTableIfNotExists(source, table);
        }
    }
}
