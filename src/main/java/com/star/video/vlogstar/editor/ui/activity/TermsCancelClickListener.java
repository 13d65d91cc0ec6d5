/*
 * Debounced click listener for TermsAndConditionsActivity that forwards a tap to onClickCancel.
 * Repeat taps arriving before the previous click is processed are dropped.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsCancelClickListener extends DebouncingOnClickListener {

  final TermsAndConditionsActivity_ViewBinding binding;
  final TermsAndConditionsActivity activity;

  TermsCancelClickListener(TermsAndConditionsActivity_ViewBinding termsAndConditionsActivity_ViewBinding, TermsAndConditionsActivity termsAndConditionsActivity) {
    binding = termsAndConditionsActivity_ViewBinding;
    activity = termsAndConditionsActivity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored.
    activity.onClickCancel();
  }
}
