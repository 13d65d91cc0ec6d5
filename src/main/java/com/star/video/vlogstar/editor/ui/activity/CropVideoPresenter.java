/*
 * Adapts the shared resize presenter to a separate crop screen. It attaches the activity as its
 * view and forwards colour picks to it. After the base class applies the crop, it returns the clip
 * id and the crop values as the activity result and closes the screen.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.star.video.vlogstar.editor.ui.resize.ResizePresenter;

import unnamed.ProjectSettings;

/** The crop screen's presenter: the picked colour tints the crop view; Done saves the clip and closes with its id. */
class CropVideoPresenter extends ResizePresenter {
    private final CropVideoActivity activity;

    CropVideoPresenter(CropVideoActivity activity) {
        this.activity = activity;
        // Attached in the constructor so callbacks reach the view from the start.
        attachView(activity);
    }

    @Override
    public void applyCropToClip(float zoom, float offsetX, float offsetY, Context context, ProjectSettings settings) {
        super.applyCropToClip(zoom, offsetX, offsetY, context, settings);
        // The result is set before finish() so the caller receives it, under clip_id, zoom,
        // offset_x and offset_y.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("clip_id", clip.getId())
                .putExtra("zoom", zoom).putExtra("offset_x", offsetX).putExtra("offset_y", offsetY));
        activity.finish();
    }

    @Override
    public void onColorSelected(int color) {
        activity.setCropBackgroundColor(color);
    }

    @Override
    protected void updateHint() {
    }
}
