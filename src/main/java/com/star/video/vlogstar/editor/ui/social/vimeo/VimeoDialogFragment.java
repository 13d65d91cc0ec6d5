/*
 * Full-screen dialog where the user enters a Vimeo email and password to upload one video.
 * ButterKnife binds the views in onCreateView. onActivityCreated then reads the video path from
 * the arguments, creates the API client and prefills a stored login. Share checks the fields are
 * not blank and runs UploadTask. That task reads the fields, api, mediaInfo and videoPath straight
 * from this fragment and calls back into handleResponse and throwIfUploadError. The binding is
 * released in onDestroyView.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.SocialMediaInfo;
import com.star.video.vlogstar.editor.exception.ServerException;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.SocialMediaStore;
import unnamed.StatusCodes;
import unnamed.TaskExecutor;
import unnamed.VimeoApi;

public class VimeoDialogFragment extends DialogFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; releasing it a second
     * time throws.
     */
    private Unbinder binding;
    /**
     * These fields are package-private so the binding class and UploadTask can set or read them
     * directly.
     */
    EditText emailEditText;
    EditText passwordEditText;
    View topBarDoneButton;
    VimeoApi api;
    SocialMediaInfo mediaInfo;
    String videoPath;

    private void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and button listeners now that the view is gone.
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the window can be null
        // too.
        if (dialog != null && dialog.getWindow() != null) {
            // The window fills the screen with a transparent background, so only the inflated
            // layout is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside must not close the form while the user is typing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
        // The keyboard opens with the dialog, and the window resizes so the fields stay above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before the fragment's view is placed in the dialog, which DialogFragment does
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void onClickCancel() {
        dismiss();
    }

    public void onClickShare() {
        validateAndShare();
    }

    public void validateAndShare() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Trimmed only for this check, so "   " counts as empty, while the values used later are
        // not trimmed.
        if (email.trim().length() == 0) {
            emailEditText.requestFocus();
            DialogHelper.createDialogFromMessageRes(getActivity(),
                    R.string.share_email_can_not_be_empty, null);
            return;
        }
        if (password.trim().length() == 0) {
            passwordEditText.requestFocus();
            DialogHelper.createDialogFromMessageRes(getActivity(),
                    R.string.share_password_can_not_be_empty, null);
            return;
        }
        startUpload();
    }

    private void startUpload() {
        TaskExecutor.execute(new UploadTask(this, getActivity()));
    }

    /**
     * Any "error" key in the ticket response counts as failure. The stored Vimeo login is reset
     * and saved, and then a ServerException carries the server's message, or the generic
     * technical-error text when that message is empty.
     */
    void handleResponse(JSONObject ticketJson) throws JSONException, ServerException {

        if (ticketJson.has("error")) {
            mediaInfo.resetVimeo();
            mediaInfo.update();

            if (ticketJson.getString("error").length() > 0) {
                throw new ServerException(ticketJson.getString("error"));
            }
            throw new ServerException(getString(R.string.technical_error));
        }
    }

    void throwIfUploadError(int statusCode) throws ServerException {

        // Only codes that StatusCodes marks as errors throw; the status code goes into the
        // exception.
        if (StatusCodes.isError(statusCode)) {
            throw new ServerException(statusCode);
        }
    }

    /**
     * Use this instead of the constructor, because onActivityCreated reads the path from these
     * arguments.
     */
    public static VimeoDialogFragment newInstance(String videoPath) {
        VimeoDialogFragment dialogFragment = new VimeoDialogFragment();
        // Kept in the arguments, so a dialog re-created by the system still has it.
        Bundle arguments = new Bundle();
        arguments.putString("video_path", videoPath);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hidden because this dialog uses its own post button instead.
        topBarDoneButton.setVisibility(View.INVISIBLE);
        api = new VimeoApi();
        // Relies on newInstance; without arguments, getArguments is null and this throws.
        setVideoPath(getArguments().getString("video_path"));

        mediaInfo = SocialMediaStore.getInstance().getSocialMediaInfo();
        // The email is prefilled only when one was stored; the password is never prefilled.
        if (mediaInfo.getVimeoLogin() != null) {
            emailEditText.setText(mediaInfo.getVimeoLogin());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_vimeo, container, false);
        binding = ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * Commits with state loss allowed, so showing after the activity has saved its state does not
     * throw; any IllegalStateException that still happens is logged, and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
            Logger.e(exception);
        }
    }
}
