/*
 * Debounced click listener for TermsAndConditionsActivity that forwards a tap to
 * onClickPrivacyPolicy. Repeat taps arriving before the previous click is processed are dropped.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyPolicyClickListener extends DebouncingOnClickListener {

  final TermsAndConditionsActivity_ViewBinding binding;
  final TermsAndConditionsActivity activity;

  PrivacyPolicyClickListener(TermsAndConditionsActivity_ViewBinding termsAndConditionsActivity_ViewBinding, TermsAndConditionsActivity termsAndConditionsActivity) {
    binding = termsAndConditionsActivity_ViewBinding;
    activity = termsAndConditionsActivity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored.
    activity.onClickPrivacyPolicy();
  }
}
