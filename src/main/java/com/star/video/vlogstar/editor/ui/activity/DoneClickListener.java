package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Forwards a done click to the activity's onClickDone.
 */
class DoneClickListener extends AbstractClickListener {
    final GifExportSettingsActivity_ViewBinding binding;
    final GifExportSettingsActivity activity;

    DoneClickListener(GifExportSettingsActivity_ViewBinding binding,
                      GifExportSettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickDone();
    }
}
