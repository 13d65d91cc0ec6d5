/*
 * Keeps the export page's list indexes in a private preferences file and turns them into the
 * values an export uses: frame rate, chunk length and output frame size. The setters write with
 * apply, so a getter called right after already sees the new value. getOutputSize also reads the
 * active project through VideoProjectScope to pick the frame's shape.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoProject;

/**
 * The export settings page's choices, kept as the indexes of its lists: resolution (0 is 1080p, 1 is
 * 720p, 2 is 360p), frame rate (0 is 30 fps, 1 is 60 fps) and story cut (0 is full length, then 10,
 * 15, 20, 30, 45 and 60 s chunks).
 */
public class ExportPreferences {
    /**
     * Each table is indexed by a stored index and must keep the same order as its list on the
     * page; resolution is 0 to 2, fps 0 to 1, story cut 0 to 6.
     */
    private static final int[] SHORT_SIDES = {1080, 720, 360};
    private static final int[] FRAME_RATES = {30, 60};
    private static final int[] SPLIT_SECONDS = {0, 10, 15, 20, 30, 45, 60};
    private final Context context;
    private final SharedPreferences prefs;

    public ExportPreferences(Context context) {
        this.context = context;
        // Every instance opens the same named file, so one instance sees another's writes.
        this.prefs = context.getSharedPreferences("export_preferences", Context.MODE_PRIVATE);
    }

    /** Stores the story-cut index. */
    public void setStoryCut(int storyCutIndex) {
        prefs.edit().putInt("story_cut", storyCutIndex).apply();
    }

    /** The story-cut index. */
    public int getStoryCut() {
        return prefs.getInt("story_cut", 0);
    }

    /** Stores the resolution index. */
    public void setResolution(int resolutionIndex) {
        prefs.edit().putInt("resolution", resolutionIndex).apply();
    }

    /** The resolution index; 720p until another is chosen. */
    public int getResolution() {
        return prefs.getInt("resolution", 1);
    }

    public void setFps(int fpsIndex) {
        prefs.edit().putInt("fps", fpsIndex).apply();
    }

    /** The frame-rate index. */
    public int getFps() {
        return prefs.getInt("fps", 0);
    }

    /** The frame rate in frames per second. */
    public int getFrameRate() {
        // Index 0 gives 30 and index 1 gives 60.
        return FRAME_RATES[getFps()];
    }

    /** Length of the story-cut chunks in seconds; 0 exports the whole project at once. */
    public int getSplitSeconds() {
        // Index 3 gives 20 s chunks; index 0 gives 0, meaning no split.
        return SPLIT_SECONDS[getStoryCut()];
    }

    /** The frame of the chosen resolution in the shape of the active project (16:9, 9:16 or square). */
    public Point getOutputSize() {
        int shortSide = SHORT_SIDES[getResolution()];
        // The integer 16:9 long side: 1080 gives 1920, 720 gives 1280 and 360 gives 640, all
        // exact.
        int longSide = shortSide * 16 / 9;
        VideoProject project = VideoProjectScope.getInstance().getActiveProject(context);
        // With no active project the frame is landscape.
        ProjectSettings.Orientation orientation = project != null ? project.getOrientation() : ProjectSettings.Orientation.LANDSCAPE;
        if (orientation == ProjectSettings.Orientation.LANDSCAPE) {
            return new Point(longSide, shortSide);
        }
        // Any orientation other than landscape and portrait gets a square; at the default 720p
        // that is 720 x 720.
        return orientation == ProjectSettings.Orientation.PORTRAIT ? new Point(shortSide, longSide) : new Point(shortSide, shortSide);
    }
}
