/*
 * Binds TermsOfUseActivity's WebView and title views into its fields and attaches a
 * TermsOfUseCancelListener to the cancel button; unbind clears both. The views are required, so a
 * missing id or wrong view type makes construction fail.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TermsOfUseActivity_ViewBinding implements Unbinder {
    private TermsOfUseActivity target;

    /**
     * Kept only so that unbind can detach the cancel listener.
     */
    private View cancelButton;

    public TermsOfUseActivity_ViewBinding(TermsOfUseActivity target, View source) {
        this.target = target;

        target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.wvTermsText, "field 'mPrivacyText'", WebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);

        cancelButton = Utils.findRequiredView(source, R.id.terms_of_use_cancel_button, "method 'onClickCancel'");
        cancelButton.setOnClickListener(new TermsOfUseCancelListener(this, target));
    }

    @Override
    public void unbind() {
        TermsOfUseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind throws at the check above.
        this.target = null;

        target.mPrivacyText = null;
        target.mTitle = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
