package com.star.video.vlogstar.editor.ui.speedvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import unnamed.ViewFinder;

/**
 * Binds the fragment's views and click handlers; every listed view is required.
 */
public class SpeedVideoFragment_ViewBinding implements Unbinder {
    private SpeedVideoFragment target;

    private View doneButtonView;
    private View cancelButtonView;

    public SpeedVideoFragment_ViewBinding(final SpeedVideoFragment target, View source) {
        this.target = target;

        target.rootView = ViewFinder.findRequiredViewAs(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.adViewGroup = ViewFinder.findRequiredViewAs(source, R.id.speed_video_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        target.adjustSpeedSeekBar = ViewFinder.findRequiredViewAs(source, R.id.sbAdjustSpeed, "field 'adjustSpeedSeekBar'", SeekBar.class);
        target.trimView = ViewFinder.findRequiredViewAs(source, R.id.speed_video_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
        target.mTvSpeedValue = ViewFinder.findRequiredViewAs(source, R.id.tvSpeedValue, "field 'mTvSpeedValue'", TextView.class);
        target.trimCaptionLeftTextView = ViewFinder.findRequiredViewAs(source, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
        target.trimCaptionCenterTextView = ViewFinder.findRequiredViewAs(source, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
        target.trimCaptionRightTextView = ViewFinder.findRequiredViewAs(source, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
        // One view serves both as the doneButton field and as the onClickDone trigger.
        View view = ViewFinder.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
        target.doneButton = view;
        doneButtonView = view;
        view.setOnClickListener(new DoneClickListener(this, target));
        cancelButtonView = ViewFinder.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButtonView.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        SpeedVideoFragment target = this.target;
        // A second unbind throws; target is cleared first so this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Listeners are detached so the views no longer hold the fragment.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
