/*
 * Forwards a click on the fade button to AddTextFragment.onClickStyleFade, which flips fade and
 * sends a live preview to the host. Rapid repeat clicks are dropped by the debouncing base.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    FadeClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickStyleFade(source);
    }
    
}
