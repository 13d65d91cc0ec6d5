/*
 * Hands the clicked view itself to the fragment's onFadeButtonClicked, so the handler knows which
 * view was pressed; rapid repeat clicks are filtered by the DebouncingOnClickListener base.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeButtonListener extends DebouncingOnClickListener {
    final TrimSoundFragment_ViewBinding binding;
    final TrimSoundFragment fragment;

    FadeButtonListener(TrimSoundFragment_ViewBinding trimSoundFragment_ViewBinding, TrimSoundFragment trimSoundFragment) {
        this.binding = trimSoundFragment_ViewBinding;
        this.fragment = trimSoundFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onFadeButtonClicked(view);
    }
}
