/*
 * Forwards a debounced click on the cancel button to the fragment's onClickCancel, which tells the
 * editor activity the edit was cancelled and then closes the screen.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    CancelClickListener(TiltShiftFragment_ViewBinding fragmentBinding, TiltShiftFragment tiltShiftFragment) {
        super();
        binding = fragmentBinding;
        fragment = tiltShiftFragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickCancel();
    }
}
