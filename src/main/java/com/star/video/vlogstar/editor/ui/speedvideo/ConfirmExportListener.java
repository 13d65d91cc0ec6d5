/*
 * Answers the low-storage dialog. Only the positive button starts a SpeedExportTask on the
 * fragment, and any other button does nothing here.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.content.DialogInterface;

class ConfirmExportListener implements DialogInterface.OnClickListener {
    final SpeedVideoFragment fragment;

    ConfirmExportListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The inner-class creation syntax is needed because SpeedExportTask is a non-static
            // inner class bound to this fragment.
            fragment.new SpeedExportTask().execute();
        }
    }
}
