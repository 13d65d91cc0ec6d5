/*
 * Bound to the fade-out toggle. Debounced taps go with their view to the same onFadeButtonClicked
 * as fade-in, so the view argument is the only thing that tells the two toggles apart.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeOutClickListener extends DebouncingOnClickListener {

    final TrimMusicActivity_ViewBinding binding;
    final TrimMusicActivity activity;

    FadeOutClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onFadeButtonClicked(view);
    }
}
