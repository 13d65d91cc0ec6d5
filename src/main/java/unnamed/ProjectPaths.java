/*
 * Builds paths under the app's external files folder. generateFilePath joins a project's folder,
 * made on demand, to a name from resolvePath.
 */
package unnamed;

import com.star.video.vlogstar.editor.VlogStarApp;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** Folders and file names of project media: one folder per project under the app's files. */
public final class ProjectPaths {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private ProjectPaths() {
    }

    /** The project's folder, created when missing. */
    public static String getProjectDirectory(int projectId) {
        File dir = new File(VlogStarApp.getAppContext().getExternalFilesDir(null), "projects/" + projectId);
        // mkdirs returns false when the folder already exists. The result is not checked, so the
        // path is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }

    /** A new file name, unique in this process, with the given extension (e.g. ".mp4" or ""). */
    public static String resolvePath(String extension) {
        // A name joins the current milliseconds to a process-wide counter, so two calls in the
        // same millisecond still differ: the seventh name ends in _7 followed by the extension.
        return System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + extension;
    }

    /** A new file path in the project's folder. */
    public static String generateFilePath(int projectId, String extension) {
        return getProjectDirectory(projectId) + File.separator + resolvePath(extension);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
