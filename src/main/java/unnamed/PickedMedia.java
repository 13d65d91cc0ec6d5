/*
 * Turns gallery ids into path and MIME pairs. fromIds binds each id as a SQL parameter and runs a
 * single GalleryItem.query, then walks the requested ids so the result keeps their order. isPhoto
 * then separates still pictures from videos and GIFs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A file picked in the gallery for import: its path and MIME type. */
public class PickedMedia {

    private final String path;
    private final String mimeType;

    public PickedMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    /**
     * The media of the ids the gallery picker returned, in the order of the ids; ids no longer in the
     * media store are left out.
     */
    public static List<PickedMedia> fromIds(Context context, List<Integer> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        // There is one placeholder per id, so three ids give "_id IN (?,?,?)" and the ids are
        // bound as arguments, not spliced into the SQL.
        String selection = "_id IN (" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")";
        List<GalleryItem> items = GalleryItem.query(context, selection, args);
        List<PickedMedia> picked = new ArrayList<>();
        // The outer loop over the requested ids keeps the caller's order, whatever order the query
        // returns. An id that matches no row adds nothing, and an id listed twice adds its media
        // twice.
        for (Integer id : ids) {
            for (GalleryItem item : items) {
                if (item.getId() == id) {
                    picked.add(new PickedMedia(item.getPath(), item.getMimeType()));
                }
            }
        }
        return picked;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** A still picture; a GIF counts as a video, since it is converted frame by frame. */
    public boolean isPhoto() {
        return mimeType != null && mimeType.startsWith("image/") && !mimeType.equals("image/gif");
    }
}
