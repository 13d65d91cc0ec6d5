/*
 * Sends a volume-up tap to the clip volume fragment's onClickVolumeUp; as a ButterKnife debouncing
 * listener, it ignores a quick repeat click.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoClipVolumeUpClickListener extends DebouncingOnClickListener {
  final VideoClipVolumeFragment_ViewBinding binding;
  final VideoClipVolumeFragment fragment;

  VideoClipVolumeUpClickListener(VideoClipVolumeFragment_ViewBinding binding, VideoClipVolumeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickVolumeUp();
  }
}
