package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.content.DialogInterface;

class ApplyConfirmListener implements DialogInterface.OnClickListener {
    final AdjustDisplayFragment fragment;

    ApplyConfirmListener(AdjustDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE. Any other button leaves the export unstarted.
        if (which == -1) {
            fragment.new FilterApplyTask().execute();
        }
    }
}
