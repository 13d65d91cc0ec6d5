/*
 * Binds TermsAndConditionsActivity's root and ad container views into its fields and attaches
 * click listeners to the cancel, terms-of-use and privacy-policy buttons. unbind clears the fields
 * and listeners in the same groups. Every lookup is required, so a layout missing one of these ids
 * makes construction fail before any listener is attached.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
    private TermsAndConditionsActivity target;

    /**
     * These three buttons are kept only so that unbind can remove their listeners.
     */
    private View cancelButton;
    private View termsButton;
    private View privacyButton;

    public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.terms_and_conds_ad_container, "field 'adLayout'", ViewGroup.class);

        cancelButton = Utils.findRequiredView(source, R.id.terms_and_conds_cancel_button, "method 'onClickCancel'");
        // Each listener holds this binding and the activity and calls the method named in the
        // lookup description.
        cancelButton.setOnClickListener(new TermsCancelClickListener(this, target));

        termsButton = Utils.findRequiredView(source, R.id.tvTermsTerms, "method 'onClickTermsOfUse'");
        termsButton.setOnClickListener(new TermsOfUseClickListener(this, target));

        privacyButton = Utils.findRequiredView(source, R.id.tvTermsPrivacy, "method 'onClickPrivacyPolicy'");
        privacyButton.setOnClickListener(new PrivacyPolicyClickListener(this, target));
    }

    @Override
    public void unbind() {
        TermsAndConditionsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a repeated unbind throws at the check
        // above.
        this.target = null;

        target.rootView = null;
        target.adLayout = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        termsButton.setOnClickListener(null);
        termsButton = null;

        privacyButton.setOnClickListener(null);
        privacyButton = null;
    }
}
