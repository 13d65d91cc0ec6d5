/*
 * Wires up AdjustDisplayFragment's layout when onCreateView calls ButterKnife.bind. The
 * constructor looks up each required view and stores the container, slider, brightness and Done
 * views on the fragment. It gives each of the eight clickable views a debounced listener that
 * calls back into the fragment. unbind, called from onDestroyView, clears those fields and
 * listeners and can run only once.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class AdjustDisplayFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private AdjustDisplayFragment target;

    /**
     * Keeps its own reference to every clickable view, including ones the fragment does not store,
     * so unbind can detach their listeners.
     */
    private View brightnessView;
    private View doneView;
    private View cancelView;
    private View contrastView;
    private View hueView;
    private View saturationView;
    private View vibranceView;
    private View shadowView;

    public AdjustDisplayFragment_ViewBinding(final AdjustDisplayFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the
        // description text names the field or method in that message.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
        target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.adjust_display_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sbAdjustDisplayVolume, "field 'mSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.llAdjustDisplayBrightness, "field 'brightnessButton' and method 'onFilterClicked'");
        target.brightnessButton = view;
        brightnessView = view;
        // All six option rows reach onFilterClicked, each through its own listener class.
        view.setOnClickListener(new BrightnessClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
        target.doneButton = view;
        doneView = view;
        view.setOnClickListener(new DoneClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llAdjustDisplayContrast, "method 'onFilterClicked'");
        contrastView = view;
        view.setOnClickListener(new ContrastClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llAdjustDisplayHue, "method 'onFilterClicked'");
        hueView = view;
        view.setOnClickListener(new HueClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llAdjustDisplaySaturation, "method 'onFilterClicked'");
        saturationView = view;
        view.setOnClickListener(new SaturationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llAdjustDisplayVibrance, "method 'onFilterClicked'");
        vibranceView = view;
        view.setOnClickListener(new VibranceClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llAdjustDisplayShadow, "method 'onFilterClicked'");
        shadowView = view;
        view.setOnClickListener(new ShadowClickListener(this, target));
    }

    @Override
    public void unbind() {
        AdjustDisplayFragment target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code that touches them, such as
        // SeekBarListener's doneButton check, must not run after onDestroyView.
        target.mRootView = null;
        target.adViewGroup = null;
        target.mSeekBar = null;
        target.brightnessButton = null;
        target.doneButton = null;

        // Detaching the listeners drops the views' references to the fragment.
        brightnessView.setOnClickListener(null);
        brightnessView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        contrastView.setOnClickListener(null);
        contrastView = null;
        hueView.setOnClickListener(null);
        hueView = null;
        saturationView.setOnClickListener(null);
        saturationView = null;
        vibranceView.setOnClickListener(null);
        vibranceView = null;
        shadowView.setOnClickListener(null);
        shadowView = null;
    }
}
