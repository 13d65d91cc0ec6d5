/*
 * Sends clicks on the picker's cancel button to the fragment's onClickCancel, which dismisses it;
 * the debouncing base class drops repeat clicks that follow in quick succession.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {

    final TransitionPickerFragment_ViewBinding binding;
    final TransitionPickerFragment fragment;

    CancelClickListener(TransitionPickerFragment_ViewBinding binding, TransitionPickerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickCancel();
    }
}
