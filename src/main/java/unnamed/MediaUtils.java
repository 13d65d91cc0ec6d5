/*
 * Helpers around media files: reading duration, size, rotation and frames with
 * MediaMetadataRetriever, turning a JPEG in place, listing files through the media scanner or
 * copying them into MediaStore, and comparing clips. Each metadata read opens its own retriever
 * and releases it before returning, so nothing is held between calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Sizes of media against the views that show them. */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** Has the media scanner list the file in the gallery. */
    public static void scanFile(android.content.Context context, String path) {
        // No MIME types and no callback are passed, so the type is left to the scanner and no one
        // hears when the scan ends.
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Turns a JPEG picture clockwise by degrees, in place; returns its path. */
    public static String rotateImage(String path, int degrees) {
        Bitmap picture = android.graphics.BitmapFactory.decodeFile(path);
        // An undecodable file, or a turn that is a multiple of 360, leaves the file untouched.
        if (picture == null || degrees % 360 == 0) {
            return path;
        }
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true);
        // Overwrites the same path with the turned picture as JPEG at quality 95; on failure the
        // error is logged and the path is still returned.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            turned.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Logger.logException(e);
        }
        return path;
    }

    /**
     * How much a view of viewWidth x viewHeight (less the paddings) shrinks the media's width and
     * height when it stretches the media to fill itself: {width / view width, height / view height}.
     */
    public static float[] computeFitScale(int width, int height, int viewWidth, int viewHeight, int padX, int padY) {
        // Float division, e.g. a 1080 x 1920 video in a 1100 x 2000 view with paddings 20 and 80
        // gives {1.0, 1.0}. A view no larger than its padding gives an infinite or negative ratio
        // rather than an exception.
        return new float[]{(float) width / (viewWidth - padX), (float) height / (viewHeight - padY)};
    }

    /**
     * Copies an exported video (or GIF) into the device's shared Movies (or Pictures) folder through
     * MediaStore, where the gallery lists it.
     */
    public static void addToGallery(Context context, String path) {
        boolean gif = path.endsWith(".gif");
        String name = new File(path).getName();
        // GIFs go to Pictures as image/gif; everything else goes to Movies as video/mp4.
        String dir = gif ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, gif ? "image/gif" : "video/mp4");
        // From Android Q the entry takes a relative folder; earlier versions take the absolute
        // target path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        } else {
            values.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStoragePublicDirectory(dir), name).getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(gif ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // No entry could be made, so nothing is copied.
        if (uri == null) {
            Logger.logError("addToGallery: no gallery entry for %s", path);
            return;
        }
        // Copies the file in 64 KiB chunks into the output stream of the new entry.
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.logException(e);
            // On a failed copy the entry is removed, so the gallery keeps no partial file.
            resolver.delete(uri, null, null);
        }
    }

    /** Length of a video in ms, as MediaMetadataRetriever reports it. */
    public static long getDuration(String path) {
        // Long.parseLong throws NumberFormatException when the file reports no duration.
        return Long.parseLong(extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /** Width and height of a video as it is shown, i.e. swapped when it is stored turned by 90 or 270 degrees. */
    public static int[] getVideoSize(String path) {
        int w = Integer.parseInt(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = Integer.parseInt(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // For example, a video stored at 1920 x 1080 with rotation 90 gives {1080, 1920}; a
        // missing rotation counts as 0.
        return rotation != null && Integer.parseInt(rotation) % 180 != 0 ? new int[]{h, w} : new int[]{w, h};
    }

    /** The frame of a video at the time in ms. */
    public static Bitmap getFrameAtTime(String path, long timeMs) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Milliseconds become the microseconds that the retriever expects.
            return retriever.getFrameAtTime(timeMs * 1000);
        } finally {
            retriever.release();
        }
    }

    /** The rotation (degrees) a video is stored with. */
    public static int getRotation(String path) {
        String rotation = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation == null ? 0 : Integer.parseInt(rotation);
    }

    /** Length in ms of a sound or video read from an asset. */
    public static long getLength(android.content.res.AssetFileDescriptor fd) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Works like getDuration, but reads from an asset's descriptor range.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
    }

    /**
     * A fresh retriever is used per key, so getVideoSize opens the file three times.
     */
    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } finally {
            // A failed release is only logged, so the value already read is still returned.
            try {
                retriever.release();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /** Whether the clip to show is another clip than the previous one, or plays another file. */
    public static boolean hasChanged(com.star.video.vlogstar.editor.entity.VideoClip previous, com.star.video.vlogstar.editor.entity.VideoClip clip) {
        // Two nulls count as unchanged and exactly one null counts as a change; otherwise a
        // different id or a different file (by Objects.equals) is a change.
        return previous == null || clip == null ? previous != clip
                : previous.getId() != clip.getId() || !java.util.Objects.equals(previous.getFile(), clip.getFile());
    }
}
