/*
 * Sends taps on the video picker's record control to VideoPickerFragment.onClickRecord.
 * ButterKnife's DebouncingOnClickListener ignores another tap that arrives before the main thread
 * has caught up with the first.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoPickerRecordClickListener extends DebouncingOnClickListener {
    final VideoPickerFragment_ViewBinding binding;
    final VideoPickerFragment fragment;

    VideoPickerRecordClickListener(VideoPickerFragment_ViewBinding viewBinding, VideoPickerFragment videoPickerFragment) {
        this.binding = viewBinding;
        this.fragment = videoPickerFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickRecord();
    }
}
