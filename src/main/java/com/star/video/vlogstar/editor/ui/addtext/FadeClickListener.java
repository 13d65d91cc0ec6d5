package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Forwards a click on the fade button to onClickStyleFade and passes the clicked view along.
 */
class FadeClickListener extends AbstractClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    FadeClickListener(AddTextFragment_ViewBinding target, final AddTextFragment fragment) {
        this.binding = target;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickStyleFade(source);
    }
    
}
