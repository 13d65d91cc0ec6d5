/*
 * Connects the speed screen's layout to SpeedVideoFragment. The constructor finds each required
 * view by id, stores it in the fragment's fields, and attaches debounced listeners to Done and
 * Cancel; unbind reverses all of this. The fragment keeps this object as its Unbinder and calls
 * unbind from onDestroyView, after which every bound field on the fragment is null.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import butterknife.internal.Utils;

public class SpeedVideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; a second unbind sees null and throws.
     */
    private SpeedVideoFragment target;

    private View doneButtonView;
    private View cancelButtonView;

    public SpeedVideoFragment_ViewBinding(final SpeedVideoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type,
        // and the description string names the field in that error.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        target.adjustSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.sbAdjustSpeed, "field 'adjustSpeedSeekBar'", SeekBar.class);
        target.trimView = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
        target.mTvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tvSpeedValue, "field 'mTvSpeedValue'", TextView.class);
        target.trimCaptionLeftTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
        target.trimCaptionCenterTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
        target.trimCaptionRightTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
        // Done is both a fragment field and a click target, so its view is also kept here to clear
        // its listener on unbind.
        View view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
        target.doneButton = view;
        doneButtonView = view;
        view.setOnClickListener(new DoneClickListener(this, target));
        // Cancel only has a click handler and no field on the fragment, so its view is kept only
        // here.
        cancelButtonView = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButtonView.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        SpeedVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so the bindings cannot be released twice.
        this.target = null;

        target.rootView = null;
        target.adViewGroup = null;
        target.adjustSpeedSeekBar = null;
        target.trimView = null;
        target.mTvSpeedValue = null;
        target.trimCaptionLeftTextView = null;
        target.trimCaptionCenterTextView = null;
        target.trimCaptionRightTextView = null;
        target.doneButton = null;

        // The listeners are removed so the views no longer reach the fragment through them.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
