/*
 * Forwards a click on the done button to AddTextFragment.onClickDone, which reports the edited
 * range and style as final. The debouncing base drops rapid repeat clicks.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
    
    final AddTextFragment_ViewBinding binding;
    final AddTextFragment fragment;
    
    DoneClickListener(AddTextFragment_ViewBinding binding, final AddTextFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
    
    @Override
    public void doClick(View source) {
        fragment.onClickDone();
    }
    
}
