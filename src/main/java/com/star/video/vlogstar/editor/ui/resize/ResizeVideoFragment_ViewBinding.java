/*
 * Connects ResizeVideoFragment to its layout: the constructor finds each required view by id,
 * stores it in the fragment's fields and hooks the done and cancel buttons to their listeners, and
 * unbind undoes both. ButterKnife's Utils.findRequiredView throws when an id is missing from the
 * layout, naming the field or method.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;

import butterknife.internal.Utils;

public class ResizeVideoFragment_ViewBinding implements Unbinder {
  private ResizeVideoFragment target;

  private View doneButtonView;
  private View cancelButtonView;

  public ResizeVideoFragment_ViewBinding(final ResizeVideoFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.vCropView, "field 'mCropView'", TouchImageView.class);
    target.placeholderTouchView = Utils.findRequiredView(source, R.id.resize_placeholder_touch_view, "field 'placeholderTouchView'");
    target.borderView = Utils.findRequiredView(source, R.id.resize_border_image_view, "field 'borderView'");
    target.mLetterboxRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvLetterBox, "field 'mLetterboxRecyclerView'", RecyclerView.class);
    // The done button is both a field and a click target; the cancel button is only a click
    // target, so its view is kept here alone.
    target.doneButton = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
    View doneButtonView = target.doneButton;
    this.doneButtonView = doneButtonView;
    doneButtonView.setOnClickListener(new DoneClickListener(this, target));
    View cancelButtonView = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    this.cancelButtonView = cancelButtonView;
    cancelButtonView.setOnClickListener(new CancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    ResizeVideoFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mCropView = null;
    target.placeholderTouchView = null;
    target.borderView = null;
    target.mLetterboxRecyclerView = null;
    target.doneButton = null;

    // Listeners are removed through the views kept here, since the fragment's doneButton is
    // already null and the cancel button was never stored on it.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
