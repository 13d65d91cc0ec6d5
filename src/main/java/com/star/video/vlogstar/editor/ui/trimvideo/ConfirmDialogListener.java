package com.star.video.vlogstar.editor.ui.trimvideo;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TrimVideoFragment fragment;

    ConfirmDialogListener(TrimVideoFragment trimVideoFragment) {
        this.fragment = trimVideoFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the trim unrun.
        if (which == -1) {
            this.fragment.presenter.runTrim();
        }
    }
}
