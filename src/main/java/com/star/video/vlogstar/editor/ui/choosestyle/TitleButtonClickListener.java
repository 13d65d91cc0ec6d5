/*
 * Forwards each click accepted by DebouncingOnClickListener to
 * ChooseStyleActivity.onTitleButtonClicked, so a burst of quick taps on the view reaches the
 * activity as one call.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TitleButtonClickListener extends DebouncingOnClickListener {
  final ChooseStyleActivity activity;
  final ChooseStyleActivity_ViewBinding binding;

  TitleButtonClickListener(ChooseStyleActivity_ViewBinding chooseStyleActivity_ViewBinding, ChooseStyleActivity chooseStyleActivity) {
    this.binding = chooseStyleActivity_ViewBinding;
    this.activity = chooseStyleActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onTitleButtonClicked();
  }
}
