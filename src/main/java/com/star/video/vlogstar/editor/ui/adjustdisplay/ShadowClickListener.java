/*
 * A debounced click handler that the view binding attaches to the shadow option row. It passes the
 * clicked row to onFilterClicked, which picks the parameter from the row's id.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShadowClickListener extends DebouncingOnClickListener {
    final AdjustDisplayFragment_ViewBinding binding;
    final AdjustDisplayFragment fragment;

    ShadowClickListener(AdjustDisplayFragment_ViewBinding binding, AdjustDisplayFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onFilterClicked(view);
    }
}
