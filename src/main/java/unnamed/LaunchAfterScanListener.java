/*
 * A media scanner callback that, when the scan ends, opens the app in info through
 * ShareHelper.launchApp with the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Starts the app once the video is scanned, so the app finds it among the device's videos. */
class LaunchAfterScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final Context context;
    final ResolveInfo info;

    LaunchAfterScanListener(Context context, ResolveInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanned path and URI are not used; only the scan's completion matters.
        ShareHelper.launchApp(context, info);
    }
}
