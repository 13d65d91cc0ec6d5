/*
 * Binds the tilt-shift layout's views into the fragment and wires each button to a debounced
 * listener that calls back into it; unbind reverses all of this. Every lookup is required, so a
 * layout that lacks one of these ids fails at bind time with the quoted field or method name in
 * the error. The button views are also kept here, so that unbind can clear their listeners.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TiltShiftFragment_ViewBinding implements Unbinder {
    private TiltShiftFragment target;

    private View submitButtonView;

    private View noneFilterView;

    private View cancelButtonView;

    private View radialFilterView;

    private View linearFilterView;

    public TiltShiftFragment_ViewBinding(final TiltShiftFragment target, View source) {
        this.target = target;

        View view;
        // mRootView is later used to post the refresh and orientation updates.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
        target.adViewGroup = Utils.findRequiredViewAsType(source,
            R.id.tilt_shift_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'mSubmitButton' and method 'onClickSubmit'");
        target.mSubmitButton = view;
        submitButtonView = view;
        view.setOnClickListener(new SubmitClickListener(this, target));
        // The none button becomes the initial active filter view, which onActivityCreated
        // highlights to match the NONE type set in onPlayerReady.
        view = Utils.findRequiredView(source, R.id.tilt_shift_none_button, "field 'mActiveFilterView' and method 'onFilterClicked'");
        target.mActiveFilterView = view;
        noneFilterView = view;
        view.setOnClickListener(new NoneFilterClickListener(this, target));
        // The cancel, radial and linear buttons get listeners only, because the fragment has no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tilt_shift_radial_button, "method 'onFilterClicked'");
        radialFilterView = view;
        view.setOnClickListener(new RadialFilterClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tilt_shift_linear_button, "method 'onFilterClicked'");
        linearFilterView = view;
        view.setOnClickListener(new LinearFilterClickListener(this, target));
    }

    @Override
    public void unbind() {
        TiltShiftFragment target = this.target;
        // A second unbind throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields means any use of these views after onDestroyView finds
        // null.
        target.mRootView = null;
        target.adViewGroup = null;
        target.mSubmitButton = null;
        target.mActiveFilterView = null;

        // Each listener holds this binding and the fragment, so removing them drops those
        // references from the views.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        noneFilterView.setOnClickListener(null);
        noneFilterView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        radialFilterView.setOnClickListener(null);
        radialFilterView = null;
        linearFilterView.setOnClickListener(null);
        linearFilterView = null;
    }
}
