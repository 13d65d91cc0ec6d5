/*
 * Forwards a debounced tap on the cancel button to SpeedVideoFragment.onClickCancel. That handler
 * closes the edit screen without applying any speed change.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final SpeedVideoFragment_ViewBinding binding;
    final SpeedVideoFragment fragment;

    CancelClickListener(SpeedVideoFragment_ViewBinding binding, SpeedVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
