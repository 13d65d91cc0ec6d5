package com.star.video.vlogstar.editor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.SocialMediaInfo;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.SnapchatApiException;

import unnamed.ProgressTask;
import unnamed.SocialMediaStore;
import unnamed.StringConverter;
import unnamed.TaskExecutor;

/**
 * Share dialog that asks for Snapchat credentials. When credentials are already stored, the form
 * is hidden and the upload starts without user input.
 */
public class SnapchatShareDialog extends DialogFragment implements View.OnClickListener {

    private boolean busy;

    VideoProject project;

    Dialog loginDialog;

    SocialMediaInfo socialMediaInfo = SocialMediaStore.getInstance().getSocialMediaInfo();

    EditText usernameField, passwordField;

    /**
     * With stored Google info the upload starts at once. Otherwise a login dialog is shown, and
     * its submit listener receives both fields.
     */
    final void checkLoginAndShare() {
        if (socialMediaInfo.hasGoogleInfo()) {
            uploadVideo();
        } else {
            loginDialog = new Dialog(getActivity());
            loginDialog.setContentView(R.layout.dialog_google_login);
            loginDialog.setTitle(R.string.share_snapchat_input_google_login_details);


            final EditText etGoogleLoginEmail = loginDialog.findViewById(R.id.etGoogleLoginEmail);
            final EditText etGoogleLoginPassword = loginDialog.findViewById(R.id.etGoogleLoginPassword);
            final View bCancelGoogle = loginDialog.findViewById(R.id.bGoogleLoginCancel);

            bCancelGoogle.setOnClickListener(new GoogleLoginCancelClickListener(this));

            final View bSubmitGoogle = loginDialog.findViewById(R.id.bGoogleLoginSubmit);

            bSubmitGoogle.setOnClickListener(new GoogleLoginClickListener(this, etGoogleLoginEmail, etGoogleLoginPassword));

            loginDialog.show();
        }
    }

    void setBusy(boolean busy) {
        this.busy = busy;
        
        // getView() may return null, so this can be called when getView() has no value. INVISIBLE keeps the
        // layout space, so nothing shifts while busy.
        if (getView() != null) {
            getView().setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
    }

    final void uploadVideo() {
        TaskExecutor.execute(new GoogleLoginTask(this, getActivity()));
    }


    private void startSnapchatUpload() {
        TaskExecutor.execute(new GoogleAttestationTask(this, getActivity()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A tap outside the dialog must not close it while the user is typing credentials.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
        // ADJUST_RESIZE keeps the fields above the keyboard. STATE_ALWAYS_VISIBLE opens the
        // keyboard when the window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Must run before the dialog gets its content view, so it belongs here, before the view is
        // attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bSharePost:
                validateAndPost();
                break;
            case R.id.bShareCancel:
                dismiss();
                break;
        }
    }
    
    /**
     * Fields are checked only when no Snapchat info is stored. With stored info the typed text is
     * ignored. Whitespace-only input counts as empty. The username is checked first, so at most
     * one error shows, and focus moves to the offending field.
     */
    public void validateAndPost() {
        if (!socialMediaInfo.hasSnapchatInfo()) {
            String username = usernameField.getText().toString();
            String password = passwordField.getText().toString();

            if (username.trim().length() == 0) {
                usernameField.requestFocus();
                DialogHelper.createDialogFromMessageRes(getActivity(), R.string.share_username_can_not_be_empty, null);
                return;
            }

            if (password.trim().length() == 0) {
                passwordField.requestFocus();
                DialogHelper.createDialogFromMessageRes(getActivity(), R.string.share_password_can_not_be_empty, null);
                return;
            }
        }

        startSnapchatUpload();
    }

    private void submitSnapchatLogin(String gaeToken) {
        String login = StringConverter.convert(socialMediaInfo.getSnapchatLogin());
        TaskExecutor.execute(new SnapchatUploadTask(this, getActivity(), gaeToken, login));
    }

    /**
     * Credentials are stored before the upload task starts, so they stay saved even if the upload
     * fails. The raw text is saved untrimmed, so surrounding spaces are kept.
     */
    void saveCredentialsAndLogin(String gaeToken) {
        socialMediaInfo.setSnapchatLogin(usernameField.getText().toString());
        socialMediaInfo.setSnapchatPass(passwordField.getText().toString());
        submitSnapchatLogin(gaeToken);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog re-created by the system (e.g. turned) has lost its field; it takes the active
        // project again, as show() did.
        if (project == null) {
            project = VideoProjectScope.getInstance().getActiveProject(getActivity());
        }

        getView().findViewById(R.id.bSharePost).setOnClickListener(this);
        getView().findViewById(R.id.bShareCancel).setOnClickListener(this);


        usernameField = getView().findViewById(R.id.etDialogUsername);
        passwordField = getView().findViewById(R.id.etDialogPass);

        passwordField.setOnEditorActionListener(new DialogEditorActionListener(this));

        // Prefills the stored credentials with the cursor at the end. Then getView() is set to GONE and
        // AutoPostRunnable is posted, so it runs only after onActivityCreated has returned.
        if (socialMediaInfo.hasSnapchatInfo()) {
            usernameField.setText(socialMediaInfo.getSnapchatLogin());
            usernameField.setSelection(usernameField.getText().length());

            passwordField.setText(socialMediaInfo.getSnapchatPass());
            passwordField.setSelection(passwordField.getText().length());
            getView().setVisibility(View.GONE);
            getView().post(new AutoPostRunnable(this));
        }
    }
    
    public static SnapchatShareDialog newInstance(VideoProject project) {
        SnapchatShareDialog dialog = new SnapchatShareDialog();
        
        dialog.setProject(project);
        
        return dialog;
    }

    /** Opens the dialog for the active project over the save screen (a FragmentActivity). */
    public static void show(Context context) {
        newInstance(VideoProjectScope.getInstance().getActiveProject(context))
                .show(((FragmentActivity) context).getSupportFragmentManager(), "dlg");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_snapchat, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 must match the request code used when the activity was started. The dialog closes
        // via dismiss() for any result, and only RESULT_OK shows the completion dialog.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                DialogHelper.createDialogFromStringResIds(getActivity(), R.string.share_upload_complete, R.string.share_video_uploaded, new RatingDialogClickListener(this));
            }
            dismiss();
        }
    }

    void handleUploadError(ProgressTask task, Exception ex) {
        // Cleared first so getView() becomes visible again on both error paths.
        setBusy(false);
        // A SnapchatApiException shows a fixed "unavailable" message instead of the exception
        // details.
        if (ex instanceof SnapchatApiException) {
            task.getProgressDialog().dismiss();
            showSnapchatUnavailable(task.getContext());
        } else {
            // Display the error that occured.
            task.dismissProgress();
            DialogHelper.showErrorDialog(task.getContext(), ex);
        }
    }

    private void setProject(VideoProject project) {
        this.project = project;
    }

    /**
     * Static, so it can be shown with any Context, including after this dialog is gone.
     */
    public static void showSnapchatUnavailable(Context context) {
        String title = context.getString(R.string.share_snapchat_unavailable_title),
                message = context.getString(R.string.share_snapchat_unavailable_message),
                confirmButton = context.getString(R.string.share_snapchat_unavailable_button);

        DialogHelper.showDialogWithButton(context,
                title,
                message,
                confirmButton, true, null);
    }
}
