package com.star.video.vlogstar.editor.ui.speedvideo;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Forwards cancel-button clicks to onClickCancel; created by the view binding.
 */
class CancelClickListener extends AbstractClickListener {
    final SpeedVideoFragment_ViewBinding binding;
    final SpeedVideoFragment fragment;

    CancelClickListener(SpeedVideoFragment_ViewBinding binding, SpeedVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
