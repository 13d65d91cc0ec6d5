/*
 * Holds one shared instance that turns problem reports, camera ids, and share, theme and filter
 * events into info lines under a single log tag. Every method only writes one log line and
 * returns.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.star.video.vlogstar.editor.entity.VideoProject;

/** Stand-in for crash reporting and analytics: reports and events are written to android.util.Log. */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /** The user's problem report about a project. */
    public void sendReport(Activity activity, VideoProject project, String text) {
        // A null project logs id 0 instead of failing.
        Log.i(TAG, "report on project " + (project != null ? project.getId() : 0) + ": " + text);
    }

    public void reportCamera(int cameraId) {
        Log.i(TAG, "camera " + cameraId);
    }

    public void logShare(String target, long durationMs) {
        // Written as given: target "mail" with 1500 gives "share to mail, 1500 ms".
        Log.i(TAG, "share to " + target + ", " + durationMs + " ms");
    }

    public void logTheme(String theme) {
        Log.i(TAG, "theme " + theme);
    }

    public void logFilter(String filter) {
        Log.i(TAG, "filter " + filter);
    }
}
