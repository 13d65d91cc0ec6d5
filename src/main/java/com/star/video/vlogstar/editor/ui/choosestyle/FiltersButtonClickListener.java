/*
 * Passes a click on its view to the activity's onFiltersButtonClicked handler.
 * DebouncingOnClickListener drops repeat clicks that come too quickly. The binding is kept but not
 * read.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FiltersButtonClickListener extends DebouncingOnClickListener {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;

  FiltersButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onFiltersButtonClicked();
  }
}
