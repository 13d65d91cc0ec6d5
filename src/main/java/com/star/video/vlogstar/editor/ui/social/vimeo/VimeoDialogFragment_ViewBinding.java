/*
 * View binding for VimeoDialogFragment. The constructor finds the email, password and done views
 * in the inflated layout and writes them into the fragment's fields. It also connects the post and
 * cancel buttons to debounced listeners that call onClickShare and onClickCancel. unbind reverses
 * all of this once.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VimeoDialogFragment_ViewBinding implements Unbinder {
    private VimeoDialogFragment target;
    private View postButtonView;
    private View cancelButtonView;

    public VimeoDialogFragment_ViewBinding(final VimeoDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is missing or has the wrong
        // type, so a layout missing any of these views fails at bind time.
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.dialog_vimeo_email_edit_text, "field 'emailEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.dialog_vimeo_password_edit_text, "field 'passwordEditText'", EditText.class);
        target.topBarDoneButton = Utils.findRequiredView(source, R.id.top_bar_done_button, "field 'topBarDoneButton'");
        view = Utils.findRequiredView(source, R.id.dialog_vimeo_post_button, "method 'onClickShare'");
        // The button views are kept so unbind can detach their listeners.
        postButtonView = view;
        view.setOnClickListener(new ShareButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.top_bar_cancel_button, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new CancelButtonListener(this, target));
    }

    @Override
    public void unbind() {
        // target is nulled first, so this null check lets unbind run only once; a second call
        // throws.
        VimeoDialogFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.emailEditText = null;
            target.passwordEditText = null;
            target.topBarDoneButton = null;
            // Listeners are removed so the buttons no longer hold the binding or the fragment.
            postButtonView.setOnClickListener(null);
            postButtonView = null;
            cancelButtonView.setOnClickListener(null);
            cancelButtonView = null;
        }
    }
}
