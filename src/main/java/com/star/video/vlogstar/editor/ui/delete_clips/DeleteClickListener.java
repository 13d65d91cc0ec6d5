/*
 * Passes a debounced tap on the delete screen's done button to the fragment, which asks the
 * presenter to delete the selected clips.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
    /**
     * Held for the binding that created it; doClick does not use it.
     */
    final DeleteClipsFragment_ViewBinding binding;
    final DeleteClipsFragment fragment;

    DeleteClickListener(DeleteClipsFragment_ViewBinding binding, DeleteClipsFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDelete();
    }
}
