/*
 * A ProgressTask whose background step builds a token by prefixing the saved Google login from
 * socialMediaInfo. On completion it hands that token to saveCredentialsAndLogin.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.content.Context;

import unnamed.ProgressTask;

/**
 * Stand-in for the Google sign-in that gives the Snapchat login its token: no Google service is
 * reached; the token names the saved Google account, and the share goes on to the Snapchat login.
 */
class GoogleLoginTask extends ProgressTask<String> {
    final SnapchatShareDialog dialog;

    GoogleLoginTask(SnapchatShareDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public String doInBackground() {
        // String concatenation turns a null login into the text "null" after the prefix.
        return "google-stand-in:" + dialog.socialMediaInfo.getGoogleLogin();
    }

    @Override
    public void onPostExecute(String gaeToken) {
        super.onPostExecute(gaeToken);
        dialog.saveCredentialsAndLogin(gaeToken);
    }
}
