/*
 * Debounced click listener for TermsOfUseActivity that forwards a tap to onClickCancel. Repeat
 * taps arriving before the previous click is processed are dropped.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsOfUseCancelListener extends DebouncingOnClickListener {

  final TermsOfUseActivity_ViewBinding binding;
  final TermsOfUseActivity activity;

  TermsOfUseCancelListener(TermsOfUseActivity_ViewBinding termsOfUseActivity_ViewBinding, TermsOfUseActivity termsOfUseActivity) {
    binding = termsOfUseActivity_ViewBinding;
    activity = termsOfUseActivity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored.
    activity.onClickCancel();
  }
}
