/*
 * Handles clicks on the low-space warning raised by confirmAndApply. The positive button starts a
 * new FilterApplyTask on the fragment, and other buttons leave the export unstarted.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.content.DialogInterface;

class ApplyConfirmListener implements DialogInterface.OnClickListener {
    final AdjustDisplayFragment fragment;

    ApplyConfirmListener(AdjustDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts the export.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.new FilterApplyTask().execute();
        }
    }
}
