/*
 * Wires the promo layout to PromoActivity: the constructor looks up the optional video view and
 * five buttons, keeps each button, and attaches one debounced listener per button that calls the
 * matching activity handler. unbind clears the activity's video field, detaches each listener and
 * drops the views. It can run only once, because a second call finds target null and throws.
 */
package com.star.video.vlogstar.editor.ui.promo;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class PromoActivity_ViewBinding implements Unbinder {
  private PromoActivity target;

  private View backButtonView;

  private View termsButtonView;

  private View monthButtonView;

  private View yearButtonView;

  private View lifetimeButtonView;

  public PromoActivity_ViewBinding(PromoActivity target, View view) {
    this.target = target;

    // Optional lookup: a layout without this id leaves videoView null instead of failing the bind.
    target.videoView = Utils.findOptionalViewAsType(view, R.id.promo_video_view, "field 'videoView'", VideoView.class);
    View view1;
    // Plain findViewById results are used directly, so every button id must exist in the layout or
    // setOnClickListener throws a NullPointerException.
    view1 = view.findViewById(R.id.top_bar_back_button);
    backButtonView = view1;
    view1.setOnClickListener(new BackClickListener(this, target));
    // The top bar's done button is wired to the terms handler, which opens the terms document.
    view1 = view.findViewById(R.id.top_bar_done_button);
    termsButtonView = view1;
    view1.setOnClickListener(new TermsClickListener(this, target));
    view1 = view.findViewById(R.id.promo_month_button);
    monthButtonView = view1;
    view1.setOnClickListener(new MonthClickListener(this, target));
    view1 = view.findViewById(R.id.promo_year_button);
    yearButtonView = view1;
    view1.setOnClickListener(new YearClickListener(this, target));
    view1 = view.findViewById(R.id.promo_lifetime_button);
    lifetimeButtonView = view1;
    view1.setOnClickListener(new LifetimeClickListener(this, target));
  }

  @Override
  public void unbind() {
    PromoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
    monthButtonView.setOnClickListener(null);
    monthButtonView = null;
    yearButtonView.setOnClickListener(null);
    yearButtonView = null;
    lifetimeButtonView.setOnClickListener(null);
    lifetimeButtonView = null;
  }
}
