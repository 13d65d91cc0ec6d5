/*
 * Forwards a click on the outline button to AddTextFragment.onClickStyleOutline, which flips the
 * outline and sends a live preview. Rapid repeat clicks are dropped by the debouncing base class.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OutlineClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    OutlineClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickStyleOutline(source);
    }
    
}
