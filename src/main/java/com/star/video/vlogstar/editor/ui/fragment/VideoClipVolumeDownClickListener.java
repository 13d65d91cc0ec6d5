/*
 * Sends a volume-down tap to the clip volume fragment's onClickVolumeDown; as a ButterKnife
 * debouncing listener, it ignores a quick repeat click.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoClipVolumeDownClickListener extends DebouncingOnClickListener {
  final VideoClipVolumeFragment_ViewBinding binding;
  final VideoClipVolumeFragment fragment;

  VideoClipVolumeDownClickListener(VideoClipVolumeFragment_ViewBinding binding, VideoClipVolumeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickVolumeDown();
  }
}
