/*
 * Second posted step: it resets the crop view's zoom, or restores the saved zoom with offsets
 * turned into scroll fractions by toScrollX and toScrollY.
 */
package com.star.video.vlogstar.editor.ui.resize;

class CropZoomRunnable implements Runnable {

    final CropLoadRunnable task;

    CropZoomRunnable(CropLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.resetZoom) {
            task.fragment.mCropView.resetZoom();
        } else {
            task.fragment.mCropView.setZoom(task.zoom,
                    task.fragment.toScrollX(task.offsetX),
                    task.fragment.toScrollY(task.offsetY));
        }
    }
}
