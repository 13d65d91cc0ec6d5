/*
 * Handles a tap on a letterbox color: it enables the done button so the pick can be saved, then
 * gives the color to the presenter for preview.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.view.View;

import unnamed.ItemClickListener;

class ClipColorClickListener implements ItemClickListener {

    final ResizeVideoFragment fragment;

    ClipColorClickListener(ResizeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int color) {
        if (!fragment.doneButton.isEnabled()) {
            fragment.doneButton.setEnabled(true);
        }
        fragment.presenter.onColorSelected(color);
    }
}
