/*
 * Makes output files for captured pictures and videos, and maps a turn in degrees to its EXIF
 * orientation constant.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.File;

/** Files the camera screen writes. */
public final class MediaFiles {

    private MediaFiles() {
    }

    /** A new JPEG (image) or MP4 file in dir, made when missing; null when dir cannot be made. */
    public static File createOutputFile(String dir, boolean image) {
        File folder = new File(dir);
        // An existing folder is used as is; otherwise mkdirs must succeed.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // The name comes from ProjectPaths.resolvePath, given the extension.
        return new File(folder, ProjectPaths.resolvePath(image ? ".jpg" : ".mp4"));
    }

    /** The EXIF orientation of a picture to be turned clockwise by degrees to stand upright. */
    public static int toExifOrientation(int degrees) {
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            // Any other value, including 0, 360 or a negative turn, gives ORIENTATION_NORMAL.
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
