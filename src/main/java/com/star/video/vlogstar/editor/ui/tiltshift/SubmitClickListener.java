package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Routes the done button through AbstractClickListener.doClick to onClickSubmit.
 */
class SubmitClickListener extends AbstractClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    SubmitClickListener(TiltShiftFragment_ViewBinding fragmentBinding, TiltShiftFragment tiltFragment) {
        super();
        binding = fragmentBinding;
        fragment = tiltFragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickSubmit();
    }
}
