/*
 * Connects the settings layout to SettingsActivity. The constructor finds each required view by
 * id, stores it in the activity's fields and attaches a debouncing click listener to each tappable
 * row or button. unbind undoes all of this once. The extra private fields keep the clickable views
 * so unbind can still remove their listeners after the activity's fields are cleared. A missing id
 * makes a lookup throw, and the quoted text names the affected field or method.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SettingsActivity target;

  private View unlockProView;

  private View removeWatermarkView;

  private View cancelView;

  private View doneView;

  private View termsOfUseView;

  private View reportBugView;

  private View checkForUpdateView;

  /**
   * Created through ButterKnife.bind in SettingsActivity.onCreate right after setContentView, so
   * every view field is set before the rest of onCreate uses it.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.settings_ad_container, "field 'adLayout'", ViewGroup.class);
    target.sectionGoProView = Utils.findRequiredView(source, R.id.settings_go_pro_section_view, "field 'sectionGoProView'");
    target.sectionWatermarkView = Utils.findRequiredView(source, R.id.settings_watermark_section_view, "field 'sectionWatermarkView'");
    // The unlock-pro and remove-watermark rows are both stored in the activity, which changes
    // their visibility, and both are wired to a click listener.
    view = Utils.findRequiredView(source, R.id.settings_unlock_pro_field_layout, "field 'fieldUnlockProView' and method 'onClickUnlockPro'");
    target.fieldUnlockProView = view;
    unlockProView = view;
    view.setOnClickListener(new UnlockProClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settings_remove_watermark_field_layout, "field 'fieldWatermarkView' and method 'onClickRemoveWatermark'");
    target.fieldWatermarkView = view;
    removeWatermarkView = view;
    view.setOnClickListener(new RemoveWatermarkClickListener(this, target));
    target.removeWatermarkTextView = Utils.findRequiredViewAsType(source, R.id.settings_remove_watermark_field_text_view, "field 'removeWatermarkTextView'", TextView.class);
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.settings_version_text_view, "field 'appVersionTextView'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tvSettingsDuration, "field 'mTvDuration'", TextView.class);
    target.mButtonLandscape = Utils.findRequiredViewAsType(source, R.id.rbSettingsOrientaionLandscape, "field 'mButtonLandscape'", SettingsCheckBox.class);
    target.mButtonPortrait = Utils.findRequiredViewAsType(source, R.id.rbSettingsOrientaionPortrait, "field 'mButtonPortrait'", SettingsCheckBox.class);
    target.mButtonSquare = Utils.findRequiredViewAsType(source, R.id.rbSettingsOrientaionSquare, "field 'mButtonSquare'", SettingsCheckBox.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sbSettingsDuration, "field 'mSeekBar'", SeekBar.class);
    target.saveToGallerySwitch = Utils.findRequiredViewAsType(source, R.id.settings_auto_save_to_gallery_switch, "field 'saveToGallerySwitch'", CompoundButton.class);
    target.toolbarRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_toolbar_recycler_view, "field 'toolbarRecyclerView'", RecyclerView.class);
    // The remaining five views are only wired for clicks; the activity keeps no reference to them.
    view = Utils.findRequiredView(source, R.id.top_bar_cancel_button, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.top_bar_done_button, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settings_terms_of_use_field_layout, "method 'onClickTermsOfUse'");
    termsOfUseView = view;
    view.setOnClickListener(new TermsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settings_report_bug_field_layout, "method 'onReportBugClicked'");
    reportBugView = view;
    view.setOnClickListener(new ReportBugClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settings_check_for_update_text_view, "method 'onCheckForUpdateClicked'");
    checkForUpdateView = view;
    view.setOnClickListener(new CheckUpdateClickListener(this, target));
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.adLayout = null;
    target.sectionGoProView = null;
    target.sectionWatermarkView = null;
    target.fieldUnlockProView = null;
    target.fieldWatermarkView = null;
    target.removeWatermarkTextView = null;
    target.appVersionTextView = null;
    target.mTvDuration = null;
    target.mButtonLandscape = null;
    target.mButtonPortrait = null;
    target.mButtonSquare = null;
    target.mSeekBar = null;
    target.saveToGallerySwitch = null;
    target.toolbarRecyclerView = null;

    // Listeners that were given the activity are removed from the kept views, so those views stop
    // referring to it.
    unlockProView.setOnClickListener(null);
    unlockProView = null;
    removeWatermarkView.setOnClickListener(null);
    removeWatermarkView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
    reportBugView.setOnClickListener(null);
    reportBugView = null;
    checkForUpdateView.setOnClickListener(null);
    checkForUpdateView = null;
  }
}
