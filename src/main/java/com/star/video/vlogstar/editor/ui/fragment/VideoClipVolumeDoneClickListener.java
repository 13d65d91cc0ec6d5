package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import unnamed.AbstractClickListener;

class VideoClipVolumeDoneClickListener extends AbstractClickListener {
  final VideoClipVolumeFragment_ViewBinding binding;
  final VideoClipVolumeFragment fragment;

  /**
   * Click handler for the clip volume Done button; it delegates to
   * VideoClipVolumeFragment.onClickDone.
   */
  VideoClipVolumeDoneClickListener(VideoClipVolumeFragment_ViewBinding binding, VideoClipVolumeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickDone();
  }
}
