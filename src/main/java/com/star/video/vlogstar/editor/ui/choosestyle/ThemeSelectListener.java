package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import java.util.List;

import unnamed.OnThemeSelectedListener;
import unnamed.ThemeType;

class ThemeSelectListener implements OnThemeSelectedListener {
  final ChooseStyleActivity activity;
  final List<ThemeType> themes;

  ThemeSelectListener(ChooseStyleActivity activity, List<ThemeType> themes) {
    this.activity = activity;
    this.themes = themes;
  }

  /**
   * Called after the theme adapter has already moved its selection to this position.
   */
  @Override public void onThemeSelected(View view, int position) {
    activity.themesRecyclerView.scrollToPosition(position);
    ThemeType videoTheme = themes.get(position);
    // A refused theme leaves audioReady and the list's selection as they were; a kept one sets
    // audioReady from its pro status.
    if (activity.selectTheme(videoTheme)) {
      activity.audioReady = activity.isProItem(videoTheme);
    } else {
      VideoThemesAdapter adapter = (VideoThemesAdapter) activity.themesRecyclerView.getAdapter();
      adapter.selectedIndex = themes.indexOf(activity.currentTheme);
      adapter.notifyItemChanged(position);
      adapter.notifyItemChanged(adapter.selectedIndex);
    }
  }
}
