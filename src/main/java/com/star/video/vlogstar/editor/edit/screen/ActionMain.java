/*
 * Gathers static helpers that screens call. Only showExitDialog does visible work: it builds an
 * AlertDialog whose positive button finishes the calling activity.
 */
package com.star.video.vlogstar.editor.edit.screen;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import com.star.video.vlogstar.editor.R;

/**
 * Stand-in for the ads and cross-promotion SDK: no banner, interstitial or "more apps" list ever
 * shows (banner containers stay empty) and no reward is granted. The exit dialog is a plain dialog.
 */
public final class ActionMain {

    private ActionMain() {
    }

    public static void createBanner(Activity activity, RelativeLayout container) {
    }

    public static void runFullAdsAlbum(Activity activity) {
    }

    public static void runFullAdsSave(Activity activity) {
    }

    /** The "more apps" list: there is none without the ads feed. */
    public static void showDialogMore(Activity activity) {
    }

    /** The exit dialog: OK closes the screen, Cancel stays. */
    public static void showExitDialog(Activity activity) {
        // The negative button has no listener; AlertDialog dismisses itself on any button press,
        // so Cancel only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.exit_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
