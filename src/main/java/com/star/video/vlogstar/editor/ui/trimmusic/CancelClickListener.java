/*
 * Handles taps on the trim-music cancel button. ButterKnife's debouncing base drops a tap that
 * comes before the previous debounced click has finished, then doClick calls the activity's
 * onClickCancel.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {

    final TrimMusicActivity_ViewBinding binding;
    final TrimMusicActivity activity;

    CancelClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCancel();
    }
}
