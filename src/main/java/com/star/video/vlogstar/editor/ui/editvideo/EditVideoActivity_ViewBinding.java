/*
 * Wires EditVideoActivity's views and clicks for ButterKnife. The constructor looks up each view
 * by id in source and stores it on the activity. For the ten clickable views it also keeps a
 * reference here and attaches a listener built from this binding and the activity. unbind reverses
 * this only once: it clears target, nulls every field it set on the activity, then removes each
 * listener and drops the stored view. Calling unbind twice throws, and unbind relies on the
 * constructor having filled the stored views.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;

import butterknife.internal.Utils;

public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  /**
   * These clickable views are kept here, next to the activity's fields, so unbind can detach their
   * listeners; the last three have no field on the activity at all.
   */
  private View backButtonView;

  private View settingsButtonView;

  private View fullscreenButtonView;

  private View deleteButtonView;

  private View undoButtonView;

  private View addClipButtonView;

  private View nextButtonView;

  private View recordNewImageView;

  private View importClipImageView;

  private View fullscreenDoneButtonView;

  /**
   * Each required lookup fails if its id is missing from source, so the inflated layout must
   * contain every id named here.
   */
  public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable view, which is saved both on target and in this
    // binding before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.edit_video_top_bar_back_button, "field 'mBackButton' and method 'onBackButtonClicked'");
    target.mBackButton = view;
    backButtonView = view;
    // The listener gets both this binding and the activity, and the description text pairs this
    // view with onBackButtonClicked.
    view.setOnClickListener(new BackButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_video_top_bar_settings_button, "field 'settingsButton' and method 'onSettingsButtonClicked'");
    target.settingsButton = view;
    settingsButtonView = view;
    view.setOnClickListener(new SettingsClickListener(this, target));
    // Views with no click handling go through findRequiredViewAsType, which casts to the given
    // class and also fails if the view has a different type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rlRootView, "field 'mRootView'", ConstraintLayout.class);
    target.mListClips = Utils.findRequiredViewAsType(source, R.id.rvVideoClips, "field 'mListClips'", RecyclerView.class);
    target.videoTimelineView = Utils.findRequiredViewAsType(source, R.id.edit_video_timeline_view, "field 'videoTimelineView'", VideoTimelineView.class);
    view = Utils.findRequiredView(source, R.id.edit_fullscreen_button, "field 'fullscreenVideoButton' and method 'onFullscreenClicked'");
    target.fullscreenVideoButton = view;
    fullscreenButtonView = view;
    view.setOnClickListener(new FullscreenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_delete_button, "field 'deleteButton' and method 'onDeleteClicked'");
    target.deleteButton = view;
    deleteButtonView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_undo_button, "field 'undoButton' and method 'onUndoClicked'");
    target.undoButton = view;
    undoButtonView = view;
    view.setOnClickListener(new UndoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_add_clip_button, "field 'addClipButton' and method 'onAddVideoClipClicked'");
    target.addClipButton = view;
    addClipButtonView = view;
    view.setOnClickListener(new AddVideoClipClickListener(this, target));
    target.timelinePositionTextView = Utils.findRequiredViewAsType(source, R.id.edit_video_timeline_position_text_view, "field 'timelinePositionTextView'", TextView.class);
    target.fullscreenBarLayout = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_layout, "field 'fullscreenBarLayout'", ViewGroup.class);
    target.fullscreenSeekBar = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_duration_seek_bar, "field 'fullscreenSeekBar'", SeekBar.class);
    target.fullscreenTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_left_text_view, "field 'fullscreenTimeLeftTextView'", TextView.class);
    target.fullscreenTimeRightTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_right_text_view, "field 'fullscreenTimeRightTextView'", TextView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.edit_video_player_container, "field 'playerContainer'", TouchableFrameLayout.class);
    target.toolbarBackgroundView = Utils.findRequiredView(source, R.id.edit_toolbar_background_view, "field 'toolbarBackgroundView'");
    target.toolbarBlockDotsView = Utils.findRequiredViewAsType(source, R.id.edit_toolbar_block_dots_view, "field 'toolbarBlockDotsView'", ToolbarBlockDotsView.class);
    target.mEditItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvEditVideoItems, "field 'mEditItemsRecyclerView'", RecyclerView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.llBottomContainer, "field 'mBottomContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edit_video_top_bar_next_button, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new NextButtonClickListener(this, target));
    target.topBar = Utils.findRequiredViewAsType(source, R.id.edit_video_top_bar_layout, "field 'topBar'", ViewGroup.class);
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.edit_video_top_bar_title_text_view, "field 'topBarTitle'", TextView.class);
    target.topBarArrow = Utils.findRequiredViewAsType(source, R.id.edit_video_top_bar_arrow_image_view, "field 'topBarArrow'", ImageView.class);
    // The welcome layout is stored on the activity, while its record and import buttons below are
    // held only by this binding, for their listeners.
    target.welcomeLayout = Utils.findRequiredView(source, R.id.edit_video_welcome_layout, "field 'welcomeLayout'");
    view = Utils.findRequiredView(source, R.id.edit_video_welcome_record_new_image_view, "method 'onRecordNewClicked'");
    recordNewImageView = view;
    view.setOnClickListener(new RecordNewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_video_welcome_import_clip_image_view, "method 'onImportClipClicked'");
    importClipImageView = view;
    view.setOnClickListener(new ImportClipClickListener(this, target));
    // The fullscreen Done button likewise has no field on the activity; only its listener is
    // attached and the view kept here.
    view = Utils.findRequiredView(source, R.id.fullscreen_bar_done_button, "method 'onFullscreenBarDoneClicked'");
    fullscreenDoneButtonView = view;
    view.setOnClickListener(new FullscreenDoneClickListener(this, target));
  }

  @Override
  public void unbind() {
    // unbind may succeed only once, because target is cleared next and a repeat call throws here.
    EditVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls every view field the constructor set on the activity, including the button
    // fields, so the activity keeps none of the bound views.
    target.mBackButton = null;
    target.settingsButton = null;
    target.mRootView = null;
    target.mListClips = null;
    target.videoTimelineView = null;
    target.fullscreenVideoButton = null;
    target.deleteButton = null;
    target.undoButton = null;
    target.addClipButton = null;
    target.timelinePositionTextView = null;
    target.fullscreenBarLayout = null;
    target.fullscreenSeekBar = null;
    target.fullscreenTimeLeftTextView = null;
    target.fullscreenTimeRightTextView = null;
    target.playerContainer = null;
    target.toolbarBackgroundView = null;
    target.toolbarBlockDotsView = null;
    target.mEditItemsRecyclerView = null;
    target.mBottomContainer = null;
    target.nextButton = null;
    target.topBar = null;
    target.topBarTitle = null;
    target.topBarArrow = null;
    target.welcomeLayout = null;

    // Each stored clickable view then loses its listener and its reference here, which detaches
    // the listeners built from this binding and the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    undoButtonView.setOnClickListener(null);
    undoButtonView = null;
    addClipButtonView.setOnClickListener(null);
    addClipButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    recordNewImageView.setOnClickListener(null);
    recordNewImageView = null;
    importClipImageView.setOnClickListener(null);
    importClipImageView = null;
    fullscreenDoneButtonView.setOnClickListener(null);
    fullscreenDoneButtonView = null;
  }
}
