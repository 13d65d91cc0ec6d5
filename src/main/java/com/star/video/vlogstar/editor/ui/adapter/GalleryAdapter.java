/*
 * Adapts a list of gallery items to grid cells, inflating or reusing each cell and setting its
 * picture, video mark and selection overlay from the item at that position.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.star.video.vlogstar.editor.R;

import java.io.File;
import java.util.List;

import unnamed.GalleryItem;
import unnamed.ImageLoader;

/** Cells of the gallery picker's grid: the picture, a video mark and the selection overlay. */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private List<GalleryItem> items;

    public GalleryAdapter(Context context, List<GalleryItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only replaces the list reference; no change notification is sent from here.
     */
    public void updateItems(List<GalleryItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is the row id, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is; every binding below overwrites all three views, so
        // no state from its previous item remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        }
        GalleryItem item = items.get(position);
        // The picture is loaded by the item's id from the file at its path into the cell's image
        // view.
        ImageLoader.load(item.getId(), new File(item.getPath()), view.findViewById(R.id.ivGalleryItem));
        view.findViewById(R.id.tvGalleryItemVideo).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.flGalleryItemSelected).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }
}
