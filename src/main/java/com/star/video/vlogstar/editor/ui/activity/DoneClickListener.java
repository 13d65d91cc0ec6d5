/*
 * Click handler for the GIF export settings screen that forwards each accepted click to the
 * activity's onClickDone. The debouncing base class drops rapid repeat clicks, and the binding
 * reference is only stored.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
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
