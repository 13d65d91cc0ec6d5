/*
 * Dismisses the dialog's loginDialog and clears the busy state, so the share dialog can be used
 * again. Nothing typed in the form is kept.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.view.View;

/**
 * Cancel on the Google login form: closes it and shows the share form again.
 */
class GoogleLoginCancelClickListener implements View.OnClickListener {
    final SnapchatShareDialog dialog;

    GoogleLoginCancelClickListener(SnapchatShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.loginDialog.dismiss();
        dialog.setBusy(false);
    }
}
