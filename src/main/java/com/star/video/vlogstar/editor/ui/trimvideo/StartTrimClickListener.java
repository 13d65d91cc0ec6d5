/*
 * Wired to the Done button; each accepted click calls onClickStartTrim, which pauses playback and
 * has the presenter apply the timeline range. DebouncingOnClickListener drops rapid repeats.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StartTrimClickListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    StartTrimClickListener(TrimVideoFragment_ViewBinding trimVideoFragment_ViewBinding, TrimVideoFragment trimVideoFragment) {
        this.binding = trimVideoFragment_ViewBinding;
        this.fragment = trimVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickStartTrim();
    }
}
