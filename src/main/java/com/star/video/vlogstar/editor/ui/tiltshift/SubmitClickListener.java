/*
 * Forwards a debounced click on the done button. The filter is applied directly when the type is
 * NONE or the user is pro; otherwise the unlock dialog appears first.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes the done button through DebouncingOnClickListener.doClick to onClickSubmit.
 */
class SubmitClickListener extends DebouncingOnClickListener {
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
