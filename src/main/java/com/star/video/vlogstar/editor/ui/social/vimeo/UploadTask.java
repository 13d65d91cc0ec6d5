/*
 * Background job that signs in to Vimeo, checks the free upload quota, gets an upload ticket,
 * uploads the video file and completes the upload. It returns 0 on success and 1 when the file is
 * larger than the free space. onPreExecute shows a cancellable horizontal progress dialog and
 * passes it to the base class; UploadProgressListener reads that dialog to show progress and to
 * detect cancelling. The task reads the fields and API client straight from the fragment.
 * onPostExecute shows the matching result dialog and then dismisses the fragment.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.exception.CancelOperationException;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.io.File;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ProgressTask;

class UploadTask extends ProgressTask<Integer> {
    final VimeoDialogFragment fragment;

    UploadTask(VimeoDialogFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.share_uploading_to,
                fragment.getString(R.string.share_vimeo)));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A back press cancels the dialog, which through UploadCancelListener cancels the task.
        progressDialog.setCancelable(true);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                fragment.getString(R.string.cancel), new DialogCancelListener(this));
        // Blocks cancelling by a stray tap outside, while back and the cancel button still work.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new UploadCancelListener(this));
        progressDialog.show();
        // Stored after show() so the dialog is in place before the progress listener asks for it
        // in doInBackground.
        super.setProgressDialog(progressDialog);
    }

    @Override
    public void onError(Exception exception) {
        // A cancel by the user is expected, so it is only logged; other errors go to the base
        // class handling.
        if(!(exception instanceof CancelOperationException)) {
            super.onError(exception);
        } else {
            Logger.d("operation was cancelled by user");
        }

    }

    @Override
    public Integer doInBackground() throws Exception {
        // Stored before login, so the email is prefilled next time even if this login fails.
        fragment.mediaInfo.setVimeoLogin(fragment.emailEditText.getText().toString());
        fragment.mediaInfo.update();
        UploadProgressListener progressListener = new UploadProgressListener(this);
        JSONObject token = fragment.api.login(fragment.emailEditText.getText().toString(),
                fragment.passwordEditText.getText().toString());
        // Example: 100 MB free and a 250 MB file returns 1 before any ticket is requested.
        // File.length is 0 for a missing path, so that case passes this check.
        if (token.getJSONObject("user")
                .getJSONObject("upload_quota")
                .getJSONObject("space")
                .getLong("free") < new File(fragment.videoPath).length()) {

            return 1;
        }
        String authorization = token.getString("token_type") + " " + token.getString("access_token");

        // get the ticket
        JSONObject ticketJson = fragment.api.getUploadTicket(authorization);
        fragment.handleResponse(ticketJson);
        // Checked between getting the ticket and starting the upload; during the upload,
        // cancelling is seen through the progress listener.
        if (isCancelled()) {
            throw new CancelOperationException();
        }

        // upload the video
        int uploadStatus = fragment.api.upload(ticketJson.getString("upload_link_secure"),
                fragment.videoPath, progressListener);
        // Each status is checked before the next step, so a failed upload never reaches the
        // complete call.
        fragment.throwIfUploadError(uploadStatus);
        // complete upload
        uploadStatus = fragment.api.complete(authorization, ticketJson.getString("complete_uri"));
        fragment.throwIfUploadError(uploadStatus);
        Logger.d("success");

        return 0;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Any other value shows no dialog, and the fragment is still dismissed.
        if (result == 0) {
            DialogHelper.createDialogFromStringResIds(fragment.getActivity(),
                    R.string.share_upload_complete, R.string.share_video_uploaded,
                    new DialogOkListener(this));
        }
        else if (result == 1) {
            DialogHelper.createDialogFromMessageRes(fragment.getActivity(),
                    R.string.share_vimeo_doesnot_have_enough_space_for_your_file_uploading, null);

        }

        // Runs for both results; the result dialogs are built on the activity, so they stay on
        // screen after the fragment goes away.
        fragment.dismiss();
    }

    @Override
    public boolean isCancellable() {
        return true;
    }
}
