package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.view.View;

import unnamed.AbstractClickListener;

/**
 * Post button: validates the fields, then starts the upload.
 */
class ShareButtonListener extends AbstractClickListener {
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
