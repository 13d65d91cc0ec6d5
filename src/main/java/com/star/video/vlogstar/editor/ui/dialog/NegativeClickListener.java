package com.star.video.vlogstar.editor.ui.dialog;

import android.content.DialogInterface;

/**
 * Calls the callback's onSubscribe whichever button was pressed. A null callback makes the click
 * do nothing.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.AdUnlockListener callback;

    NegativeClickListener(DialogHelper.AdUnlockListener adUnlockListener) {
        callback = adUnlockListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != callback) {
            callback.onSubscribe();
        }
    }
}
