/*
 * Forwards debounced taps on the trim-sound fade-in toggle, together with the tapped view, to the
 * fragment's onFadeButtonClicked, which flips that view's activated state.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeClickListener extends DebouncingOnClickListener {

    final TrimSoundFragment_ViewBinding binding;
    final TrimSoundFragment fragment;

    FadeClickListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onFadeButtonClicked(view);
    }
}
