/*
 * Bound to the fade-in toggle. After a debounced tap it passes the tapped view to
 * onFadeButtonClicked, which the fade-out toggle shares, so the activity must tell the two apart
 * by that view.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeInClickListener extends DebouncingOnClickListener {

    final TrimMusicActivity_ViewBinding binding;
    final TrimMusicActivity activity;

    FadeInClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onFadeButtonClicked(view);
    }
}
