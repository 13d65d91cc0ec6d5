/*
 * Attaches the cancel and done click listeners of SnapchatShareToActivity to its top-bar buttons
 * and removes them again in unbind. A missing button id makes the constructor fail in
 * findRequiredView.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SnapchatShareToActivity_ViewBinding implements Unbinder {
    private SnapchatShareToActivity target;

    private View cancelButton;
    private View doneButton;

    public SnapchatShareToActivity_ViewBinding(SnapchatShareToActivity target, View source) {
        this.target = target;

        cancelButton = Utils.findRequiredView(source, R.id.top_bar_cancel_button, "method 'onClickCancel'");
        cancelButton.setOnClickListener(new SnapchatCancelListener(this, target));

        doneButton = Utils.findRequiredView(source, R.id.top_bar_done_button, "method 'onClickDone'");
        doneButton.setOnClickListener(new SnapchatDoneListener(this, target));
    }

    @Override
    public void unbind() {
        // Once target is null the bindings are gone, so a repeated unbind throws instead of
        // touching the already cleared buttons.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
