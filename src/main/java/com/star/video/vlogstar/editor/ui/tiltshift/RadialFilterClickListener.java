/*
 * Forwards a debounced click on the radial button to onFilterClicked. That method highlights the
 * button, selects the RADIAL filter type on the preview renderer and enables submit.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RadialFilterClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    RadialFilterClickListener(TiltShiftFragment_ViewBinding fragmentBinding, TiltShiftFragment tiltShiftFragment) {
        super();
        binding = fragmentBinding;
        fragment = tiltShiftFragment;
    }

    @Override
    public void doClick(View v) {
        // Passes the clicked view itself, because onFilterClicked picks the filter type from the
        // view's id.
        fragment.onFilterClicked(v);
    }
}
