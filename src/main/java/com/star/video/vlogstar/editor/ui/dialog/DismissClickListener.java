package com.star.video.vlogstar.editor.ui.dialog;

import android.content.DialogInterface;

/**
 * Dismisses the dialog given at construction, ignoring the dialog and button passed to onClick.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    final android.support.v7.app.AlertDialog dialog;

    DismissClickListener(android.support.v7.app.AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
