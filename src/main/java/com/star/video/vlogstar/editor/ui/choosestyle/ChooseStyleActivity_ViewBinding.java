/*
 * Binds ChooseStyleActivity's views and click handlers for ButterKnife and undoes the binding. The
 * constructor finds each required view by id in source and stores it in the activity's
 * package-level fields. For the ten clickable views it also keeps its own reference and attaches a
 * listener object that calls the matching activity method. unbind reverses both: it nulls the
 * activity's view fields, detaches and drops each listener, and clears target so that a second
 * unbind throws. The activity's view fields are usable only between ButterKnife.bind in onCreate
 * and unbind.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class ChooseStyleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which doubles as the marker that the bindings are already cleared.
   */
  private ChooseStyleActivity target;

  /**
   * These view references are kept only so that unbind can remove their click listeners.
   */
  private View filtersButtonView;

  private View editButtonView;

  private View fullscreenButtonView;

  private View fullscreenDoneButtonView;

  private View authorButtonView;

  private View themesButtonView;

  private View titleButtonView;

  private View shareButtonView;

  private View placeButtonView;

  private View dateButtonView;

  /**
   * Utils.findRequiredView throws when an id is absent from source, and the quoted text names the
   * field or method in that error. A view that is both a field and a click target, such as the
   * fullscreen button, is looked up once and used for both.
   */
  public ChooseStyleActivity_ViewBinding(final ChooseStyleActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.choose_style_root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.settingsPanelLayout = Utils.findRequiredView(source, R.id.choose_style_settings_panel_layout, "field 'settingsPanelLayout'");
    target.bottomPanelLayout = Utils.findRequiredView(source, R.id.choose_style_bottom_panel_view, "field 'bottomPanelLayout'");
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.choose_style_video_player_container, "field 'playerContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.choose_style_fullscreen_button, "field 'expandVideoButton' and method 'onFullscreenClicked'");
    target.expandVideoButton = view;
    fullscreenButtonView = view;
    view.setOnClickListener(new FullscreenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvChooseStyleFilters, "field 'filtersButton' and method 'onFiltersButtonClicked'");
    target.filtersButton = view;
    filtersButtonView = view;
    view.setOnClickListener(new FiltersButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvChooseStyleThemes, "field 'themesButton' and method 'onThemesButtonClicked'");
    target.themesButton = view;
    themesButtonView = view;
    view.setOnClickListener(new ThemesButtonClickListener(this, target));
    target.filtersRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_style_filters_recycler_view, "field 'filtersRecyclerView'", RecyclerView.class);
    target.themesRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_style_themes_recycler_view, "field 'themesRecyclerView'", RecyclerView.class);
    target.fullscreenBarLayout = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_layout, "field 'fullscreenBarLayout'", ViewGroup.class);
    target.fullscreenSeekBar = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_duration_seek_bar, "field 'fullscreenSeekBar'", SeekBar.class);
    target.fullscreenTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_left_text_view, "field 'fullscreenTimeLeftTextView'", TextView.class);
    target.fullscreenTimeRightTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_right_text_view, "field 'fullscreenTimeRightTextView'", TextView.class);
    // These seven views are click targets only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.choose_style_edit_button, "method 'onBackToEditClicked'");
    editButtonView = view;
    view.setOnClickListener(new BackToEditClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.choose_style_share_button, "method 'onShareClicked'");
    shareButtonView = view;
    view.setOnClickListener(new ShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fullscreen_bar_done_button, "method 'onFullscreenBarDoneClicked'");
    fullscreenDoneButtonView = view;
    view.setOnClickListener(new FullscreenDoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ibChooseStyleTitle, "method 'onTitleButtonClicked'");
    titleButtonView = view;
    view.setOnClickListener(new TitleButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ibChooseStyleAuthor, "method 'onAuthorButtonClicked'");
    authorButtonView = view;
    view.setOnClickListener(new AuthorButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ibChooseStylePlace, "method 'onPlaceButtonClicked'");
    placeButtonView = view;
    view.setOnClickListener(new PlaceButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.ibChooseStyleDate, "method 'onDateButtonClicked'");
    dateButtonView = view;
    view.setOnClickListener(new DateButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChooseStyleActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rootLayout = null;
    target.settingsPanelLayout = null;
    target.bottomPanelLayout = null;
    target.playerContainer = null;
    target.expandVideoButton = null;
    target.filtersButton = null;
    target.themesButton = null;
    target.filtersRecyclerView = null;
    target.themesRecyclerView = null;
    target.fullscreenBarLayout = null;
    target.fullscreenSeekBar = null;
    target.fullscreenTimeLeftTextView = null;
    target.fullscreenTimeRightTextView = null;

    // Clearing the listeners stops the views from holding the listener objects, which reference
    // both this binding and the activity.
    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    filtersButtonView.setOnClickListener(null);
    filtersButtonView = null;
    themesButtonView.setOnClickListener(null);
    themesButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    fullscreenDoneButtonView.setOnClickListener(null);
    fullscreenDoneButtonView = null;
    titleButtonView.setOnClickListener(null);
    titleButtonView = null;
    authorButtonView.setOnClickListener(null);
    authorButtonView = null;
    placeButtonView.setOnClickListener(null);
    placeButtonView = null;
    dateButtonView.setOnClickListener(null);
    dateButtonView = null;
  }
}
