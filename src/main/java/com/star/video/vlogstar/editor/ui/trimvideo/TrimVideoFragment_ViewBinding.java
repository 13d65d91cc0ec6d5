/*
 * Binds the inflated trim-video layout to TrimVideoFragment: the constructor looks up each
 * required view by ID, stores most of them in the fragment's fields and gives the five mode and
 * action buttons debounced click listeners that call back into the fragment. unbind undoes this,
 * clearing the fragment's fields and removing those listeners, and may run only once.
 */
package com.star.video.vlogstar.editor.ui.trimvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.ContinuousClickImageView;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import butterknife.internal.Utils;

public class TrimVideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first, so a second unbind throws.
     */
    private TrimVideoFragment target;
    /**
     * Click-wired views are kept here, including cancel, cut and split, which have no fragment
     * field, so that unbind can remove their listeners.
     */
    private View trimButtonView;
    private View doneView;
    private View cancelView;
    private View cutView;
    private View splitView;

    public TrimVideoFragment_ViewBinding(TrimVideoFragment trimVideoFragment, View view) {
        this.target = trimVideoFragment;
        // Each findRequired call fails with Butter Knife's IllegalStateException when the ID is
        // absent or, for the AsType form, of another type; the description string is only used in
        // that message.
        trimVideoFragment.rootView = Utils.findRequiredViewAsType(view, R.id.rootView, "field 'rootView'", ViewGroup.class);
        trimVideoFragment.adViewGroup = Utils.findRequiredViewAsType(view, R.id.trim_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        trimVideoFragment.trimView = Utils.findRequiredViewAsType(view, R.id.trim_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
        // The trim button is both a fragment field, used by TrimButtonLayoutListener, and a click
        // target.
        View findRequiredView = Utils.findRequiredView(view, R.id.llTrimVideoTrim, "field 'trimVideoTrimButton' and method 'onClickTrimButton'");
        trimVideoFragment.trimVideoTrimButton = findRequiredView;
        this.trimButtonView = findRequiredView;
        findRequiredView.setOnClickListener(new TrimButtonClickListener(this, trimVideoFragment));
        trimVideoFragment.trimCaptionLeftTextView = Utils.findRequiredViewAsType(view, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
        trimVideoFragment.trimCaptionCenterTextView = Utils.findRequiredViewAsType(view, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
        trimVideoFragment.trimCaptionRightTextView = Utils.findRequiredViewAsType(view, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
        trimVideoFragment.previousFrameButton = Utils.findRequiredViewAsType(view, R.id.trim_timeline_previous_button, "field 'previousFrameButton'", ContinuousClickImageView.class);
        trimVideoFragment.nextFrameButton = Utils.findRequiredViewAsType(view, R.id.trim_timeline_next_button, "field 'nextFrameButton'", ContinuousClickImageView.class);
        // Done is wired to onClickStartTrim through StartTrimClickListener.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickStartTrim'");
        trimVideoFragment.doneButton = findRequiredView2;
        this.doneView = findRequiredView2;
        findRequiredView2.setOnClickListener(new StartTrimClickListener(this, trimVideoFragment));
        View findRequiredView3 = Utils.findRequiredView(view, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        this.cancelView = findRequiredView3;
        findRequiredView3.setOnClickListener(new CancelClickListener(this, trimVideoFragment));
        View findRequiredView4 = Utils.findRequiredView(view, R.id.llTrimVideoCut, "method 'onClickCutButton'");
        this.cutView = findRequiredView4;
        findRequiredView4.setOnClickListener(new CutClickListener(this, trimVideoFragment));
        View findRequiredView5 = Utils.findRequiredView(view, R.id.llTrimVideoSplit, "method 'onClickSplitButton'");
        this.splitView = findRequiredView5;
        // The split button gets a TrimSplitClickListener built with this binding and the fragment.
        findRequiredView5.setOnClickListener(new TrimSplitClickListener(this, trimVideoFragment));
    }

    @Override
    public void unbind() {
        TrimVideoFragment trimVideoFragment = this.target;
        if (trimVideoFragment == null) {
            // Thrown on a second call, since target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the fragment's view fields are null, so any fragment method that uses them
        // throws a NullPointerException if called later.
        trimVideoFragment.rootView = null;
        trimVideoFragment.adViewGroup = null;
        trimVideoFragment.trimView = null;
        trimVideoFragment.trimVideoTrimButton = null;
        trimVideoFragment.trimCaptionLeftTextView = null;
        trimVideoFragment.trimCaptionCenterTextView = null;
        trimVideoFragment.trimCaptionRightTextView = null;
        trimVideoFragment.previousFrameButton = null;
        trimVideoFragment.nextFrameButton = null;
        trimVideoFragment.doneButton = null;
        // Listeners are removed through the stored views, not through the fragment fields, which
        // are already null above.
        this.trimButtonView.setOnClickListener(null);
        this.trimButtonView = null;
        this.doneView.setOnClickListener(null);
        this.doneView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.cutView.setOnClickListener(null);
        this.cutView = null;
        this.splitView.setOnClickListener(null);
        this.splitView = null;
    }
}
