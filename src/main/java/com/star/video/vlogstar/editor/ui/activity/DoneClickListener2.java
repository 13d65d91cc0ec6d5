package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards Done taps to the activity. It saves only when subtitle data was loaded.
 */
class DoneClickListener2 extends DebouncingOnClickListener {

    final SubtitleSettingsActivity_ViewBinding binding;
    final SubtitleSettingsActivity activity;

    DoneClickListener2(SubtitleSettingsActivity_ViewBinding binding, SubtitleSettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickDoneButton(view);
    }

}
