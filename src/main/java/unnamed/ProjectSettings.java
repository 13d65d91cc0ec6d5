/*
 * Keeps the chosen export resolution as an index in private preferences and turns it into frame
 * sizes for the three orientations. Every getter reads the stored index anew, so a setResolution
 * call is seen by the next getSize or getQuality. The index picks a row of SIZES directly, so it
 * is expected to be 0, 1 or 2.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.star.video.vlogstar.editor.VlogStarApp;

/**
 * App-wide output settings of projects: the export resolution the user last chose and the frame
 * size it gives for each project orientation.
 */
public class ProjectSettings {

    /** Frame shape of a project; its ordinal travels in the "project_orientation" extra. */
    public enum Orientation {
        LANDSCAPE, PORTRAIT, SQUARE
    }

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static final ProjectSettings INSTANCE = new ProjectSettings();
    /** Long side and short side of the frame per resolution index: 0 is 1080p, 1 is 720p, 2 is 360p. */
    private static final int[][] SIZES = {{1920, 1080}, {1280, 720}, {640, 360}};

    public static ProjectSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up through the application context on every call, so that context must be
        // available before any setting is read or written.
        return VlogStarApp.getAppContext().getSharedPreferences("project_settings", Context.MODE_PRIVATE);
    }

    /** Stores the resolution index of the export screen's list (0 is 1080p, 1 is 720p, 2 is 360p). */
    public void setResolution(int resolutionIndex) {
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // getResolution sees the new index right away.
        prefs().edit().putInt("export_width", resolutionIndex).apply();
    }

    /** The stored resolution index; 720p until an export chooses another. */
    public int getResolution() {
        return prefs().getInt("export_width", 1);
    }

    public boolean isHighResolution() {
        return getResolution() == 0;
    }

    /** Frame size in pixels for the orientation, e.g. 1280x720 landscape, 720x1280 portrait, 720x720 square. */
    public Point getSize(Orientation orientation) {
        // For example, the default index 1 gives the row {1280, 720}.
        int[] size = SIZES[getResolution()];
        if (orientation == Orientation.LANDSCAPE) {
            return new Point(size[0], size[1]);
        }
        // Portrait swaps the row's sides, and square uses the short side twice, so 1080p square is
        // 1080x1080.
        return orientation == Orientation.PORTRAIT ? new Point(size[1], size[0]) : new Point(size[1], size[1]);
    }

    /** The frame of the stored resolution, long side first. */
    public VideoQuality getQuality() {
        return new VideoQuality(SIZES[getResolution()][0], SIZES[getResolution()][1]);
    }

    /** Long side over short side of every frame (16:9). */
    public float getAspectRatio() {
        return 16f / 9;
    }

    public boolean isPremium() {
        return ProStatusController.isPro(VlogStarApp.getInstance().getAppComponent());
    }
}
