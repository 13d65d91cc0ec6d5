/*
 * Binds SubtitleSettingsActivity's edit field, clear button, both picker lists and root view into
 * its fields. It also attaches listeners to the cancel and done buttons, and unbind undoes all of
 * it. Every view is required, so a layout lacking any of these ids makes construction fail.
 * KeyboardLayoutListener and ReattachLayoutListener read mRootView and the picker fields through
 * the activity, so those fields must stay bound while they run.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SubtitleSettingsActivity_ViewBinding implements Unbinder {
    private SubtitleSettingsActivity target;

    /**
     * The buttons are kept only so that unbind can detach their listeners; the activity never
     * stores them.
     */
    private View cancelButton;
    private View doneButton;

    public SubtitleSettingsActivity_ViewBinding(SubtitleSettingsActivity target, View source) {
        this.target = target;

        target.mSubtitleEditText = Utils.findRequiredViewAsType(source, R.id.text_settings_dialog_edit_text, "field 'mSubtitleEditText'", EditText.class);
        target.mImageViewClearFieldTitle = Utils.findRequiredView(source, R.id.text_settings_dialog_clear_button, "field 'mImageViewClearFieldTitle'");
        target.mFontsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvSubtitleFonts, "field 'mFontsRecyclerView'", RecyclerView.class);
        target.mColorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvSubtitleColors, "field 'mColorsRecyclerView'", RecyclerView.class);
        // mRootView must sit inside a FrameLayout, because setupKeyboardListener casts its layout
        // params to that type.
        target.mRootView = Utils.findRequiredView(source, R.id.root_subtitle_settings, "field 'mRootView'");

        cancelButton = Utils.findRequiredView(source, R.id.text_settings_dialog_cancel_button, "method 'onClickCancelButton'");
        // Each listener gets both this binding and the activity.
        cancelButton.setOnClickListener(new SubtitleCancelClickListener(this, target));

        doneButton = Utils.findRequiredView(source, R.id.text_settings_dialog_done_button, "method 'onClickDoneButton'");
        doneButton.setOnClickListener(new SubtitleDoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        SubtitleSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind throws at the check above instead of
        // clearing twice.
        this.target = null;

        target.mSubtitleEditText = null;
        target.mImageViewClearFieldTitle = null;
        target.mFontsRecyclerView = null;
        target.mColorsRecyclerView = null;
        target.mRootView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
