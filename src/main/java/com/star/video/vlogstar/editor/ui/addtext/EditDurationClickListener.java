/*
 * Forwards a click on the duration tab button to AddTextFragment.onClickEditDurationButton, which
 * disables the editor timeline and sets up the trim handles once. Rapid repeat clicks are dropped
 * by the base class.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditDurationClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    EditDurationClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickEditDurationButton();
    }
    
}
