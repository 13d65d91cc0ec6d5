/*
 * Debouncing click handler that forwards each accepted click to PlayVideoActivity's onDoneClicked;
 * the binding reference is only stored.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayDoneClickListener extends DebouncingOnClickListener {
    final PlayVideoActivity_ViewBinding binding;
    final PlayVideoActivity activity;

    PlayDoneClickListener(PlayVideoActivity_ViewBinding binding,
                          PlayVideoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onDoneClicked();
    }
}
