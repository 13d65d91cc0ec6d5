/*
 * Offers two ways to put a picture into an ImageView. load goes through Glide, which decodes and
 * caches the picture and sets the drawable from its target callbacks. loadImage decodes the file
 * on the calling thread and sets a turned or mirrored copy at once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/** Loads pictures into image views with Glide, leaving the views' plain tags to their owners. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Shows the file centre-cropped; a file changed since the last load is read again. */
    public static void load(int id, File file, ImageView view) {
        // The cache key joins id and the file's last-modified time, e.g. id 7 and time 1000 give
        // "7/1000", so a rewritten file gets a new key and is not served from the cache.
        Glide.with(view).load(file).signature(new ObjectKey(id + "/" + file.lastModified())).centerCrop()
                .into(new CustomViewTarget<ImageView, Drawable>(view) {
                    // Glide calls this when the request is cleared, so the view stops showing a
                    // drawable Glide may hand elsewhere.
                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        view.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setImageDrawable(resource);
                    }
                });
    }

    /** Shows the picture file turned by rotation degrees and mirrored if asked; false if it cannot be read. */
    public static boolean loadImage(String path, ImageView view, int rotation, boolean mirrored) {
        // A null path, or a file BitmapFactory cannot decode, returns false and leaves the view as
        // it was.
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirrored) {
            // Applied after the rotation, so the mirror flips left and right of the picture as
            // already turned.
            matrix.postScale(-1, 1);
        }
        view.setImageBitmap(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
        return true;
    }
}
