/*
 * Forwards a debounced tap on the done button to SpeedVideoFragment.onClickDone. That handler
 * pauses playback, captures the trim range and applies the chosen speed.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
    final SpeedVideoFragment_ViewBinding binding;
    final SpeedVideoFragment fragment;

    DoneClickListener(SpeedVideoFragment_ViewBinding binding, SpeedVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDone();
    }
}
