/*
 * Reads photos and videos from the media store into items that hold id, path, mime type, video
 * flag and duration, plus a selection flag the picker toggles. query runs the lookup, and matches
 * decides what each grid filter shows.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** A photo or video of the device's media store, as the gallery picker shows it. */
public class GalleryItem {

    /** Which media the gallery grid shows. */
    public enum Filter {
        ALL, PHOTOS, VIDEOS
    }

    /** The media store's table of files; photos and videos share its ids. */
    public static final Uri FILES = MediaStore.Files.getContentUri("external");
    /**
     * The column order fixes the cursor indexes the constructor reads: 0 id, 1 path, 2 media type,
     * 3 mime type, 4 duration.
     */
    private static final String[] COLUMNS = {"_id", "_data", "media_type", "mime_type", "duration"};

    private final int id;
    private final String path;
    private final String mimeType;
    private final boolean video;
    private final long duration;
    /**
     * Picker state; it starts false on every query, since each query builds new items.
     */
    private boolean selected;

    GalleryItem(Cursor c) {
        id = c.getInt(0);
        path = c.getString(1);
        // Anything not of the store's video type counts as a photo.
        video = c.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        mimeType = c.getString(3);
        duration = c.getLong(4);
    }

    /** Photos and videos matching the selection (all of them for null), newest first. */
    static List<GalleryItem> query(Context context, String selection, String[] args) {
        List<GalleryItem> items = new ArrayList<>();
        // The caller's selection is joined with AND, so it can only narrow the two media types;
        // its ? placeholders are filled from args.
        String where = "media_type IN (1,3)" + (selection == null ? "" : " AND " + selection);
        Cursor c = context.getContentResolver().query(FILES, COLUMNS, where, args, "date_added DESC");
        // A null cursor gives an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                items.add(new GalleryItem(c));
            }
            c.close();
        }
        return items;
    }

    public boolean matches(Filter filter) {
        // ALL takes every item. Otherwise the item's video flag must equal whether the filter is
        // VIDEOS, so PHOTOS takes only non-videos.
        return filter == Filter.ALL || video == (filter == Filter.VIDEOS);
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return video;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
