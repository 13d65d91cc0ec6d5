/*
 * Runs when the transcode progress dialog is cancelled. It cancels the task and any export already
 * started, rebuilds the clip player without autoplay, and posts an orientation update for the new
 * player.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.content.DialogInterface;

import unnamed.Logger;

class TranscodeCancelListener implements DialogInterface.OnCancelListener {
    final TiltShiftFragment.TranscodeTask task;

    TranscodeCancelListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        task = transcodeTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.logEvent("cancel tilt-shift transcode progress");
        task.cancel(true);
        // The exporter is only assigned inside doInBackground, so a cancel that comes earlier
        // finds it null.
        if (task.transcoder != null) {
            task.transcoder.cancelExport(true);
        }

        task.getFragment().prepareClipPlayback(false);

        // update orientation in player
        task.getFragment().mRootView
                .post(new OrientationUpdateTask(this));
    }
}
