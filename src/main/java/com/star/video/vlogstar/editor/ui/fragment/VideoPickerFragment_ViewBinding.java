/*
 * Binds the video picker fragment to its layout. It stores the popup root in the fragment and
 * gives the cancel, record and album views debouncing listeners that call the matching fragment
 * methods; unbind clears this once and throws on a second call.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoPickerFragment_ViewBinding implements Unbinder {
  private VideoPickerFragment target;

  private View cancelView;

  private View recordView;

  private View albumView;

  public VideoPickerFragment_ViewBinding(final VideoPickerFragment target, View source) {
    this.target = target;

    View view;
    // The fragment animates this view, so it must exist in the layout or binding throws.
    target.mPopupView = Utils.findRequiredView(source, R.id.video_picker_layout, "field 'mPopupView'");
    view = Utils.findRequiredView(source, R.id.tvVideoPickCancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new VideoPickerCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivVideoRecord, "method 'onClickRecord'");
    recordView = view;
    view.setOnClickListener(new VideoPickerRecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivVideoAlbum, "method 'onClickAlbum'");
    albumView = view;
    view.setOnClickListener(new VideoPickerAlbumClickListener(this, target));
  }

  @Override
  public void unbind() {
    VideoPickerFragment target = this.target;
    // target is null only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupView = null;

    // Detaching the listeners stops taps on the released views from reaching the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
