/*
 * Handles taps on the trim-music done button. After the debouncing base from ButterKnife accepts a
 * tap, doClick hands control to the activity's onClickDone with no other work.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {

    final TrimMusicActivity_ViewBinding binding;
    final TrimMusicActivity activity;

    DoneClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickDone();
    }
}
