/*
 * Passes each accepted click to the sound-trim fragment's onClickCancel; Butter Knife's
 * DebouncingOnClickListener base drops further clicks until the main thread has run the re-enable
 * it posts.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelButtonListener extends DebouncingOnClickListener {
    final TrimSoundFragment_ViewBinding binding;
    final TrimSoundFragment fragment;

    CancelButtonListener(TrimSoundFragment_ViewBinding trimSoundFragment_ViewBinding, TrimSoundFragment trimSoundFragment) {
        this.binding = trimSoundFragment_ViewBinding;
        this.fragment = trimSoundFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickCancel();
    }
}
