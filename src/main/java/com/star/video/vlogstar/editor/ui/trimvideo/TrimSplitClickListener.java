/*
 * Debounced click handler that forwards clicks to TrimVideoFragment.onClickSplitButton, so
 * butterknife's base class drops rapid repeat taps instead of passing each one on.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrimSplitClickListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;


    TrimSplitClickListener(TrimVideoFragment_ViewBinding viewBinding, TrimVideoFragment videoFragment) {
        this.binding = viewBinding;
        this.fragment = videoFragment;

    }

    @Override
    public void doClick(View view) {
        fragment.onClickSplitButton(view);

    }
}
