/*
 * Handles the low-free-space warning from submitFilter. The positive button starts the transcode
 * anyway; any other button does nothing and leaves the editor open.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.content.DialogInterface;

class TranscodeConfirmListener implements DialogInterface.OnClickListener {
    final TiltShiftFragment tiltFragment;

    TranscodeConfirmListener(TiltShiftFragment tiltShiftFragment) {
        tiltFragment = tiltShiftFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            tiltFragment.startTranscode();
        }
    }
}
