/*
 * Forwards a click on the style tab button to AddTextFragment.onClickEditStyleButton, which shows
 * the style controls and re-enables the editor timeline. Rapid repeat clicks are dropped by the
 * debouncing base.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditStyleClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    EditStyleClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickEditStyleButton();
    }
    
}
