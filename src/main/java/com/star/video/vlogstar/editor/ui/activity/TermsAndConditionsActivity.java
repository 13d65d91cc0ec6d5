/*
 * Shows the terms-and-conditions page with links to the privacy policy and the terms of use, both
 * opened through ExternalLinks. Its click methods are package-private and are called by listener
 * classes that the view binding attaches.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import unnamed.ExternalLinks;
import unnamed.Logger;

public class TermsAndConditionsActivity extends BaseActivity {

    ViewGroup rootView;
    ViewGroup adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        ButterKnife.bind(this);

        Logger.info("Open TermsAndConditions page");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adLayout != null) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adLayout != null) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void onClickCancel() {
        // Cancel goes through BaseActivity's back handling rather than calling finish directly.
        handleBackPressed();
    }

    void onClickPrivacyPolicy() {
        ExternalLinks.openPrivacyPolicy(this);
    }

    void onClickTermsOfUse() {
        // ExternalLinks receives a localized title and the name of a document file.
        ExternalLinks.openDocument(this,
                getString(R.string.terms_and_conds_terms_of_use),
                "termsofUsePaca.html"
        );
    }
    
    @Override
    public boolean shouldShowAds() {
        // Returning false opts this page out of ads.
        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, TermsAndConditionsActivity.class);
    }
}
