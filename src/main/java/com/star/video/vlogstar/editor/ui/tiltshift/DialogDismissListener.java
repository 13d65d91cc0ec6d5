/*
 * Handles the progress dialog's cancel button by cancelling the dialog. That fires the dialog's
 * OnCancelListener, so this button and a back press both stop the transcode through
 * TranscodeCancelListener.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TiltShiftFragment.TranscodeTask task;

    DialogDismissListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        task = transcodeTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
