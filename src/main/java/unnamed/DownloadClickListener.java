/*
 * A click handler for the missing-app dialog; it keeps the calling activity and the package name
 * that ShareHelper needs for the store link.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** The missing-app dialog's Download button opens the app's store page. */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String pkg;

    DownloadClickListener(Activity activity, String pkg) {
        this.activity = activity;
        this.pkg = pkg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button does nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ShareHelper.openPlayStore(activity, pkg);
        }
    }
}
