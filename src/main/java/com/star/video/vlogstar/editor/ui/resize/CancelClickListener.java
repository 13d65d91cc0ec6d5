/*
 * Forwards a tap on the crop screen's cancel button to onClickCancel, which closes the screen
 * without applying the crop. The debouncing base class drops rapid repeat taps.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {

    final ResizeVideoFragment_ViewBinding binding;
    final ResizeVideoFragment fragment;

    CancelClickListener(ResizeVideoFragment_ViewBinding binding, ResizeVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
