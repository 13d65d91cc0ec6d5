/*
 * Carries a context, package name and file path from the moment the dialog is built to the click.
 * On any button it passes all three to ShareHelper.launchPackage, with null as the last argument.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** The launch dialog's OK starts the app after the video is scanned. */
class MusicallyLaunchListener implements DialogInterface.OnClickListener {
    final Context context;
    final String pkg;
    final String path;

    MusicallyLaunchListener(Context context, String pkg, String path) {
        this.context = context;
        this.pkg = pkg;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareHelper.launchPackage(context, pkg, path, null);
    }
}
