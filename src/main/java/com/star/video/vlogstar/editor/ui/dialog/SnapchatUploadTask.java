/*
 * Runs three ordered steps in the background: a login with the stored password and the given
 * token, a refresh of the social media info, then the upload of the project's file. The media id
 * the upload returns goes, with the project id, to the share-to screen. Errors go back to the
 * dialog together with this task.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.star.video.vlogstar.editor.ui.activity.SnapchatShareToActivity;

import unnamed.ProgressTask;
import unnamed.SnapchatShareHelper;

/**
 * Logs in to Snapchat, keeps the working login, uploads the project's exported video and opens the
 * friend picker, whose result comes back to the dialog as request 1010.
 */
class SnapchatUploadTask extends ProgressTask<String> {
    final SnapchatShareDialog dialog;
    final String gaeToken;
    final String login;

    SnapchatUploadTask(SnapchatShareDialog dialog, Context context, String gaeToken, String login) {
        super(context);
        this.dialog = dialog;
        this.gaeToken = gaeToken;
        this.login = login;
    }

    @Override
    public String doInBackground() throws Exception {
        SnapchatShareHelper.login(login, dialog.socialMediaInfo.getSnapchatPass(), gaeToken);
        // Refreshed only after the login call returned without throwing, and always before the
        // upload.
        dialog.socialMediaInfo.update();
        return SnapchatShareHelper.upload(dialog.project.getFile());
    }

    @Override
    public void onPostExecute(String mediaId) {
        super.onPostExecute(mediaId);
        dialog.startActivityForResult(new Intent(getContext(), SnapchatShareToActivity.class)
                .putExtra("media_id", mediaId).putExtra("video_id", dialog.project.getId()), 1010);
    }

    @Override
    public void onError(Exception exception) {
        dialog.handleUploadError(this, exception);
    }
}
