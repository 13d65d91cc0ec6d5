package com.star.video.vlogstar.editor.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the progress dialog's cancel view. It forwards to onClickCancel, which cancels
 * the dialog.
 */
class CancelClickListener extends DebouncingOnClickListener {
    final AdProgressDialog_ViewBinding binding;
    final AdProgressDialog dialog;

    CancelClickListener(AdProgressDialog_ViewBinding adProgressDialog_ViewBinding, AdProgressDialog adProgressDialog) {
        this.binding = adProgressDialog_ViewBinding;
        this.dialog = adProgressDialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClickCancel();
    }
}
