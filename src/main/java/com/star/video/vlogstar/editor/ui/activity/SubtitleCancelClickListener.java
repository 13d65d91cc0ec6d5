/*
 * Cancel button handler that passes each tap to the activity; ButterKnife's debouncing base
 * ignores a repeat tap that arrives before the previous one has been handled.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards Cancel taps to the activity, which returns RESULT_CANCELED.
 */
class SubtitleCancelClickListener extends DebouncingOnClickListener {

    final SubtitleSettingsActivity_ViewBinding binding;
    final SubtitleSettingsActivity activity;

    SubtitleCancelClickListener(SubtitleSettingsActivity_ViewBinding binding, SubtitleSettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCancelButton(view);
    }

}
