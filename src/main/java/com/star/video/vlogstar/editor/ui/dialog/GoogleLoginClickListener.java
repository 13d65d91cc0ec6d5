/*
 * Copies the email and password fields' text into the dialog's socialMediaInfo, closes
 * loginDialog, then calls uploadVideo.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Submit on the Google login form: keeps the account, closes the form and goes on with the share.
 */
class GoogleLoginClickListener implements View.OnClickListener {
    final SnapchatShareDialog dialog;
    final EditText emailField;
    final EditText passwordField;

    GoogleLoginClickListener(SnapchatShareDialog dialog, EditText emailField, EditText passwordField) {
        this.dialog = dialog;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time without any check, so empty fields store empty strings.
        dialog.socialMediaInfo.setGoogleLogin(emailField.getText().toString(), passwordField.getText().toString());
        dialog.loginDialog.dismiss();
        dialog.uploadVideo();
    }
}
