/*
 * Sends each accepted click to the video-trim fragment's onClickCancel, which closes the screen;
 * the DebouncingOnClickListener base drops further clicks until its posted re-enable has run.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    CancelClickListener(TrimVideoFragment_ViewBinding trimVideoFragment_ViewBinding, TrimVideoFragment trimVideoFragment) {
        this.binding = trimVideoFragment_ViewBinding;
        this.fragment = trimVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickCancel();
    }
}
