/*
 * Connects the delete screen's list, done button and cancel button to DeleteClipsFragment,
 * attaching debounced listeners that call onClickDelete and onClickCancel; unbind undoes this
 * once.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class DeleteClipsFragment_ViewBinding implements Unbinder {
    private DeleteClipsFragment target;

    /**
     * The button views are kept here as well as on the fragment, so unbind can remove their
     * listeners.
     */
    private View deleteButtonView;
    private View cancelButtonView;

    public DeleteClipsFragment_ViewBinding(DeleteClipsFragment target, View source) {
        this.target = target;

        target.clipsRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_clips_recycler_view, "field 'clipsRecyclerView'", RecyclerView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'deleteButton' and method 'onClickDelete'");
        target.deleteButton = view;
        deleteButtonView = view;
        view.setOnClickListener(new DeleteClickListener(this, target));

        // The cancel button has no fragment field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        DeleteClipsFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clipsRecyclerView = null;
        target.deleteButton = null;

        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
