/*
 * Shows a two-button dialog and stores the answer as the watermark setting before the caller's
 * callback runs, so onAnswered always sees the stored answer.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.star.video.vlogstar.editor.R;

import unnamed.WatermarkPolicy;

/** Offers a Pro user to leave the watermark off the next export. */
public final class ShareDialog {

    private ShareDialog() {
    }

    /** The answer is kept, then the screen shows it through onAnswered. */
    public static void showShareDialog(Activity activity, Runnable onAnswered) {
        DialogHelper.createDialogWithTitleRes(activity, R.string.share_remove_watermark_option, R.string.share_remove_watermark_message,
                (dialog, which) -> {
                    // Only the positive button removes the watermark; any other button stores
                    // false.
                    WatermarkPolicy.setWatermarkRemoved(activity, which == DialogInterface.BUTTON_POSITIVE);
                    onAnswered.run();
                });
    }
}
