/*
 * Debounced click listener for GalleryPickerActivity that forwards a tap to onClickPhotos. Repeat
 * taps arriving before the previous click is processed are dropped.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryPhotosClickListener extends DebouncingOnClickListener {

  final GalleryPickerActivity_ViewBinding binding;
  final GalleryPickerActivity activity;

  GalleryPhotosClickListener(GalleryPickerActivity_ViewBinding galleryPickerActivity_ViewBinding, GalleryPickerActivity galleryPickerActivity) {
    binding = galleryPickerActivity_ViewBinding;
    activity = galleryPickerActivity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is not passed on.
    activity.onClickPhotos();
  }
}
