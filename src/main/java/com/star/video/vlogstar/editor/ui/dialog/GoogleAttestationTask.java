/*
 * A ProgressTask whose background step always returns true. Before running it marks the share
 * dialog busy, and when done it calls checkLoginAndShare, whatever the result. In both steps the
 * super call runs before the dialog call.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.content.Context;

import unnamed.ProgressTask;

/**
 * Stand-in for Google's device attestation before a Snapchat login: no Google service is reached;
 * it passes at once and the share goes on to the Google sign-in.
 */
class GoogleAttestationTask extends ProgressTask<Boolean> {
    final SnapchatShareDialog dialog;

    GoogleAttestationTask(SnapchatShareDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog.setBusy(true);
    }

    @Override
    public Boolean doInBackground() {
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        dialog.checkLoginAndShare();
    }
}
