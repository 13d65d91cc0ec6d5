/*
 * Forwards a debounced click on the none button to onFilterClicked. That method highlights the
 * button, selects NONE on the preview renderer and disables submit, since there is nothing to
 * apply.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NoneFilterClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    NoneFilterClickListener(TiltShiftFragment_ViewBinding fragmentBinding, TiltShiftFragment tiltShiftFragment) {
        super();
        binding = fragmentBinding;
        fragment = tiltShiftFragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onFilterClicked(v);
    }
}
