/*
 * Routes a click on the top bar's done button to PromoActivity.onTermsButtonClicked; the
 * ButterKnife base class filters rapid repeat clicks before doClick runs.
 */
package com.star.video.vlogstar.editor.ui.promo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsClickListener extends DebouncingOnClickListener {
  final PromoActivity_ViewBinding binding;

  final PromoActivity activity;

  TermsClickListener(PromoActivity_ViewBinding binding, PromoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onTermsButtonClicked();
  }
}
