/*
 * Forwards a tap on the done button to onClickDone, which sends the crop view's zoom and the
 * tracked offsets to the presenter. The debouncing base class drops rapid repeat taps.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {

    final ResizeVideoFragment_ViewBinding binding;
    final ResizeVideoFragment fragment;

    DoneClickListener(ResizeVideoFragment_ViewBinding binding, ResizeVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDone();
    }
}
