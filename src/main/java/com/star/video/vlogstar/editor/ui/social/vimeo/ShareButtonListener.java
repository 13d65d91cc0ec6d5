/*
 * Click handler, debounced by its ButterKnife base class so a quick burst of taps runs once, that
 * forwards a tap to the Vimeo dialog's share action.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareButtonListener extends DebouncingOnClickListener {
    final VimeoDialogFragment_ViewBinding binding;
    final VimeoDialogFragment fragment;

    ShareButtonListener(VimeoDialogFragment_ViewBinding binding, VimeoDialogFragment fragment){
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickShare();
    }

}
