/*
 * Binds the clip volume fragment to its layout. It stores the seek bar and Done button in the
 * fragment and gives four buttons debouncing listeners that call the fragment's done, volume up,
 * volume down and cancel methods. unbind clears both fragment fields, detaches every listener and
 * forgets the views; a second unbind throws.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class VideoClipVolumeFragment_ViewBinding implements Unbinder {
  private VideoClipVolumeFragment target;

  private View cancelView;

  private View doneView;

  private View volumeUpView;

  private View volumeDownView;

  public VideoClipVolumeFragment_ViewBinding(final VideoClipVolumeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a SeekBar.
    target.mVolumeBar = Utils.findRequiredViewAsType(source, R.id.sbSoundValueOriginal, "field 'mVolumeBar'", SeekBar.class);
    // The Done view goes both into the fragment, which enables it, and into doneView, so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.clip_volume_bar_done_button, "field 'doneButton' and method 'onClickDone'");
    target.doneButton = view;
    doneView = view;
    view.setOnClickListener(new VideoClipVolumeDoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buttonSoundOrigValueUp, "method 'onClickVolumeUp'");
    volumeUpView = view;
    view.setOnClickListener(new VideoClipVolumeUpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buttonSoundOrigValueDown, "method 'onClickVolumeDown'");
    volumeDownView = view;
    view.setOnClickListener(new VideoClipVolumeDownClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.clip_volume_bar_cancel_button, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new VideoClipVolumeCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    VideoClipVolumeFragment target = this.target;
    // target is null only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bar and Done fields are null until the next bind.
    target.mVolumeBar = null;
    target.doneButton = null;

    // Each listener is cleared before its reference is dropped, so the views stop calling the
    // fragment.
    doneView.setOnClickListener(null);
    doneView = null;
    volumeUpView.setOnClickListener(null);
    volumeUpView = null;
    volumeDownView.setOnClickListener(null);
    volumeDownView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
