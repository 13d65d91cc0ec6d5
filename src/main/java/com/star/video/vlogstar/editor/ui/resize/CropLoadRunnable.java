/*
 * First of two posted steps after the crop image loads: it sizes the crop view for the project
 * orientation, then posts CropZoomRunnable, which applies zoom and offset.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.view.View;

import unnamed.ProjectSettings;

class CropLoadRunnable implements Runnable {

    final ResizeVideoFragment fragment;
    final boolean resetZoom;
    final ProjectSettings.Orientation aspect;
    final float zoom;
    final float offsetX;
    final float offsetY;

    CropLoadRunnable(ResizeVideoFragment fragment, boolean resetZoom,
                     ProjectSettings.Orientation aspect, float zoom, float offsetX, float offsetY) {
        this.fragment = fragment;
        this.resetZoom = resetZoom;
        this.aspect = aspect;
        this.zoom = zoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        fragment.layoutCropView(resetZoom, aspect);
        if (!resetZoom) {
            fragment.mCropView.setVisibility(View.VISIBLE);
        }
        // Posting again defers the zoom to a later main-thread message, after the resize that
        // layoutCropView requested.
        fragment.mRootView.post(new CropZoomRunnable(this));
    }
}
