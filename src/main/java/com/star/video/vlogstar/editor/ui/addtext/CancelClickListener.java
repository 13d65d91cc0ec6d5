/*
 * Forwards a click on the cancel button to AddTextFragment.onClickCancel, which reverts the
 * subtitle. Clicks that come in quick succession are dropped by the debouncing base class.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    CancelClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickCancel();
    }
    
}
