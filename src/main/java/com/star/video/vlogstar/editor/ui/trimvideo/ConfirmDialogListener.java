package com.star.video.vlogstar.editor.ui.trimvideo;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TrimVideoFragment fragment;

    ConfirmDialogListener(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any button other than the positive one leaves the trim unrun.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.fragment.presenter.runTrim();
        }
    }
}
