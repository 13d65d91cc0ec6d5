/*
 * Passes the clicked view to onClickTrimButton, which activates it and selects trim type 0 on the
 * timeline and presenter; the DebouncingOnClickListener base filters rapid repeat clicks.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrimButtonClickListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    TrimButtonClickListener(TrimVideoFragment_ViewBinding trimVideoFragment_ViewBinding, TrimVideoFragment trimVideoFragment) {
        this.binding = trimVideoFragment_ViewBinding;
        this.fragment = trimVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickTrimButton(view);
    }
}
