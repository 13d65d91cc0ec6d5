/*
 * Created by ButterKnife.bind in the fragment's onCreateView, it fills rootView and recyclerView
 * and routes the cancel button to onClickCancel through a debouncing listener; unbind, run from
 * onDestroyView, undoes all three and throws if called twice.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TransitionPickerFragment_ViewBinding implements Unbinder {
    private TransitionPickerFragment target;

    /**
     * Kept so unbind can detach the click listener, since the fragment has no field for this
     * button.
     */
    private View cancelButton;

    public TransitionPickerFragment_ViewBinding(final TransitionPickerFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.transition_picker_root_layout, "field 'rootView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.transition_picker_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The description names the method, so a missing button id reports which binding failed.
        cancelButton = Utils.findRequiredView(source, R.id.transition_picker_cancel_button, "method 'onClickCancel'");
        cancelButton.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        TransitionPickerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootView = null;
        target.recyclerView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

    }
}
