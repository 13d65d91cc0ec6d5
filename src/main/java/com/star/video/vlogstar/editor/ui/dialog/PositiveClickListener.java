package com.star.video.vlogstar.editor.ui.dialog;

import android.content.DialogInterface;

/**
 * Calls the callback's onCancel whichever button was pressed. A null callback makes the click do
 * nothing.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.AdUnlockListener callback;

    PositiveClickListener(DialogHelper.AdUnlockListener adUnlockListener) {
        callback = adUnlockListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != callback) {
            callback.onCancel();
        }
    }
}
