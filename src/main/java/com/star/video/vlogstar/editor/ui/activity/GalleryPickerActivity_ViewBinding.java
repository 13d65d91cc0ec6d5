/*
 * Connects GalleryPickerActivity's fields and click handlers to its layout. The constructor finds
 * each required view in the source view, stores the bound fields on the activity and attaches a
 * click listener to each of the five buttons. It also keeps its own reference to every clicked
 * view so that unbind can detach them. unbind clears the activity's fields and the listeners, and
 * it can succeed only once.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class GalleryPickerActivity_ViewBinding implements Unbinder {
    private GalleryPickerActivity target;

    private View allButtonBinding;
    private View videosButtonBinding;
    private View photosButtonBinding;
    private View doneButtonBinding;
    private View backButtonBinding;

    public GalleryPickerActivity_ViewBinding(GalleryPickerActivity target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing from the layout; the quoted text names the
        // field or method in that error.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.gallery_picker_ad_container, "field 'adLayout'", ViewGroup.class);
        View viewAll = Utils.findRequiredView(source, R.id.buttonGalleryAll, "field 'mButtonAll' and method 'onClickAll'");
        target.mButtonAll = viewAll;
        allButtonBinding = viewAll;
        viewAll.setOnClickListener(new GalleryAllClickListener(this, target));

        View viewVideos = Utils.findRequiredView(source, R.id.buttonGalleryVideos, "field 'mButtonVideos' and method 'onClickVideos'");
        target.mButtonVideos = viewVideos;
        videosButtonBinding = viewVideos;
        viewVideos.setOnClickListener(new GalleryVideosClickListener(this, target));

        View viewPhotos = Utils.findRequiredView(source, R.id.buttonGalleryPhotos, "field 'mButtonPhotos' and method 'onClickPhotos'");
        target.mButtonPhotos = viewPhotos;
        photosButtonBinding = viewPhotos;
        viewPhotos.setOnClickListener(new GalleryPhotosClickListener(this, target));

        target.mGalleryGridView = Utils.findRequiredViewAsType(source, R.id.gvGallery, "field 'mGalleryGridView'", GridView.class);

        // The back and done buttons are not stored on the activity; only this binding holds them,
        // so that their listeners can be removed.
        backButtonBinding = Utils.findRequiredView(source, R.id.gallery_back_button, "method 'onClickCancel'");
        backButtonBinding.setOnClickListener(new GalleryCancelClickListener(this, target));

        doneButtonBinding = Utils.findRequiredView(source, R.id.gallery_done_button, "method 'onClickDone'");
        doneButtonBinding.setOnClickListener(new GalleryDoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        GalleryPickerActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adLayout = null;
        target.mButtonAll = null;
        target.mButtonVideos = null;
        target.mButtonPhotos = null;
        target.mGalleryGridView = null;

        // Removing each listener means the views no longer hold listeners that point back at the
        // activity.
        allButtonBinding.setOnClickListener(null);
        allButtonBinding = null;
        videosButtonBinding.setOnClickListener(null);
        videosButtonBinding = null;
        photosButtonBinding.setOnClickListener(null);
        photosButtonBinding = null;
        backButtonBinding.setOnClickListener(null);
        backButtonBinding = null;
        doneButtonBinding.setOnClickListener(null);
        doneButtonBinding = null;
    }
}
