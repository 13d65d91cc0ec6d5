package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import java.util.List;

import unnamed.OnThemeSelectedListener;
import unnamed.ThemeType;

class ThemeSelectListener implements OnThemeSelectedListener {
  final ChooseStyleActivity activity;
  final List themes;

  ThemeSelectListener(ChooseStyleActivity activity, List themes) {
    this.activity = activity;
    this.themes = themes;
  }

  /**
   * Called after the theme adapter has already moved its selection to this position.
   */
  @Override public void onThemeSelected(View view, int position) {
    activity.themesRecyclerView.scrollToPosition(position);
    ThemeType videoTheme = (ThemeType) themes.get(position);
    // audioReady is set from the theme's pro status before the theme is applied.
    activity.audioReady = activity.isProItem(videoTheme);
    activity.selectTheme(videoTheme);
  }
}
