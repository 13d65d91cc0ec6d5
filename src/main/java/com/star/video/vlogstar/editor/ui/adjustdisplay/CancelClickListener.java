/*
 * A debounced click handler that the view binding attaches to the subscreen cancel button. It
 * calls onClickCancel, which closes the screen without exporting the adjusted clip.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final AdjustDisplayFragment_ViewBinding binding;
    final AdjustDisplayFragment fragment;

    CancelClickListener(AdjustDisplayFragment_ViewBinding binding, AdjustDisplayFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
