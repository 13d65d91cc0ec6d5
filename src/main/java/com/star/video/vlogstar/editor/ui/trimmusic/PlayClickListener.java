/*
 * Forwards debounced taps on the play button, together with the tapped view, to the activity's
 * onPlayButtonClicked.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayClickListener extends DebouncingOnClickListener {

    final TrimMusicActivity_ViewBinding binding;
    final TrimMusicActivity activity;

    PlayClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onPlayButtonClicked(view);
    }
}
