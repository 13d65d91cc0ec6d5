/*
 * Passes the clicked view to onClickCutButton, which activates that view and switches the timeline
 * and presenter to trim type 1; rapid repeats are dropped by the DebouncingOnClickListener base.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CutClickListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    CutClickListener(TrimVideoFragment_ViewBinding trimVideoFragment_ViewBinding, TrimVideoFragment trimVideoFragment) {
        this.binding = trimVideoFragment_ViewBinding;
        this.fragment = trimVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickCutButton(view);
    }
}
