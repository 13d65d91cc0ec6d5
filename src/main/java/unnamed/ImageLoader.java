package unnamed;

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
        Glide.with(view).load(file).signature(new ObjectKey(id + "/" + file.lastModified())).centerCrop()
                .into(new CustomViewTarget<ImageView, Drawable>(view) {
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
}
