/*
 * A debounced click handler that the view binding attaches to the Done button. It calls
 * onClickDone, which runs confirmAndApply to check free space and export the filtered clip.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
    final AdjustDisplayFragment_ViewBinding binding;
    final AdjustDisplayFragment fragment;

    DoneClickListener(AdjustDisplayFragment_ViewBinding binding, AdjustDisplayFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDone();
    }
}
