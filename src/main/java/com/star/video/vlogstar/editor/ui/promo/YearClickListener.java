/*
 * Routes a click on the yearly purchase button to PromoActivity.onYearButtonClicked; the
 * ButterKnife base class filters rapid repeat clicks before doClick runs.
 */
package com.star.video.vlogstar.editor.ui.promo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class YearClickListener extends DebouncingOnClickListener {
  final PromoActivity_ViewBinding binding;

  final PromoActivity activity;

  YearClickListener(PromoActivity_ViewBinding binding, PromoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onYearButtonClicked();
  }
}
