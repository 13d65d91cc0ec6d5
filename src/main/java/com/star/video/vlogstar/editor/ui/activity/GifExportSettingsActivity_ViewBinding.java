/*
 * Connects GifExportSettingsActivity's view fields and its cancel and done buttons to the layout.
 * The constructor finds each required view by id, stores ten views on the activity and attaches a
 * click listener to each of the two buttons, which only this binding keeps. unbind clears those
 * fields and listeners, after which the activity must not use its views.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.star.video.vlogstar.editor.ui.widget.GifPreviewPlayer;

import butterknife.internal.Utils;

public class GifExportSettingsActivity_ViewBinding implements Unbinder {
    private GifExportSettingsActivity target;

    private View cancelButtonBinding;
    private View doneButtonBinding;

    public GifExportSettingsActivity_ViewBinding(GifExportSettingsActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        target.adjustSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.sbAdjustSpeed, "field 'adjustSpeedSeekBar'", SeekBar.class);
        target.speedTextView = Utils.findRequiredViewAsType(source, R.id.gif_export_speed_text_view, "field 'speedTextView'", TextView.class);
        target.trimView = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
        target.trimCaptionLeftTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
        target.trimCaptionCenterTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
        target.trimCaptionRightTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
        target.boomerangSwitchButton = Utils.findRequiredViewAsType(source, R.id.boomerang_switch, "field 'boomerangSwitchButton'", TextView.class);
        // Each lookup fails if its id is missing or the view is not of the given class, and the
        // quoted field name appears in that error.
        target.gifPreviewPlayer = Utils.findRequiredViewAsType(source, R.id.fl_gif_player, "field 'gifPreviewPlayer'", GifPreviewPlayer.class);

        // The two buttons are not stored on the activity; their views are kept here only so that
        // unbind can remove the listeners.
        cancelButtonBinding = Utils.findRequiredView(source, R.id.gif_export_cancel_button, "method 'onClickCancel'");
        cancelButtonBinding.setOnClickListener(new CancelClickListener(this, target));

        doneButtonBinding = Utils.findRequiredView(source, R.id.gif_export_done_button, "method 'onClickDone'");
        doneButtonBinding.setOnClickListener(new DoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        GifExportSettingsActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.adViewGroup = null;
        target.adjustSpeedSeekBar = null;
        target.speedTextView = null;
        target.trimView = null;
        target.trimCaptionLeftTextView = null;
        target.trimCaptionCenterTextView = null;
        target.trimCaptionRightTextView = null;
        target.boomerangSwitchButton = null;
        target.gifPreviewPlayer = null;

        // Removing the listeners drops the buttons' references back to the activity.
        cancelButtonBinding.setOnClickListener(null);
        cancelButtonBinding = null;
        doneButtonBinding.setOnClickListener(null);
        doneButtonBinding = null;
    }
}
