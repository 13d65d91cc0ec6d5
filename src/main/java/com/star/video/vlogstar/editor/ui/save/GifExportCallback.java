/*
 * Receives events from the GIF frame extractor and routes them to the ShareManager's GifEncoder:
 * each frame goes to the encoder and progress goes to the view. On completion, either a boomerang
 * pass runs in a GifExportTask or the manager finishes the GIF directly. With boomerang on,
 * extraction fills only the first half of the bar and the boomerang pass fills the second. Cancel
 * drops the current task and the encoder.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;

import unnamed.GifFrameExtractor;

/** Listener for GIF export */
class GifExportCallback implements GifFrameExtractor.Listener {
    final ShareManager manager;
    final GifExportSettingsActivity.ExportSettings settings;

    GifExportCallback(ShareManager manager, GifExportSettingsActivity.ExportSettings exportSettings) {
        this.manager = manager;
        this.settings = exportSettings;
    }

    @Override
    public void onComplete(String outputPath) {
        if (this.settings.boomerangEnabled && this.manager.gifExporter != null) {
            this.manager.new GifExportTask().execute(outputPath);
            return;
        }
        this.manager.onGifExported(outputPath);
    }

    @Override
    public void onError(int errorCode) {
        if (this.manager.gifExporter != null) {
            this.manager.gifExporter.handleError(errorCode);
        }
    }

    @Override
    public void onCancel() {
        this.manager.view.hideProgress();
        this.manager.currentTask = null;
        if (this.manager.gifExporter != null) {
            this.manager.gifExporter.cancel();
            this.manager.gifExporter = null;
        }
    }

    @Override
    public void onProgress(int percentage) {
        int progress;
        if (this.settings.boomerangEnabled) {
            // Halved so that extraction spans the lower half and GifFrameListener's boomerang
            // progress spans the upper half.
            progress = percentage / 2;
        } else {
            progress = percentage;
        }
        this.manager.view.updateProgress(progress);
    }

    @Override
    public void onFrame(Bitmap frame) {
        this.manager.gifExporter.addFrame(frame);
    }
}
