/*
 * Static helpers on Bitmaps: decode a file and turn it upright by its EXIF tag, frame it in white,
 * or mirror it left to right. decodeFile returns the decoded bitmap itself when no rotation
 * applies; the other paths build a new bitmap and leave the input as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** Reading and reshaping photos. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Decodes a photo, turned upright by its EXIF orientation when asked. */
    public static Bitmap decodeFile(String path, boolean upright) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        // The EXIF data is read only when upright is asked; a missing tag reads as normal
        // orientation.
        int tag = upright ? new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        // Only the three plain rotations are handled; mirrored or transposed tag values give 0
        // degrees and leave the bitmap as decoded.
        int degrees = tag == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : tag == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : tag == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the resampled pixels of the rotated copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The photo inside a white frame a twentieth of its shorter side wide. */
    public static Bitmap addBorder(Bitmap bitmap) {
        // e.g. a 400x300 photo gets a 15-pixel border and becomes 430x330; with a shorter side
        // under 20 pixels the border is 0.
        int border = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 20;
        Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + 2 * border, bitmap.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, border, border, null);
        return framed;
    }

    /** The picture mirrored left to right. */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // Scaling x by -1 flips about the origin; createBitmap shifts the result back into its
        // bounds, so the size stays the same.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
