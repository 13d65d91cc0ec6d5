/*
 * A media scanner callback that passes the scanned file's content URI to
 * ShareHelper.launchYoutubeUpload with the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Once the video is scanned (below Android N), its media URI goes to the YouTube upload. */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final Activity activity;

    MediaScanListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // runOnUiThread moves the launch to the main thread, whatever thread the scanner calls
        // back on.
        activity.runOnUiThread(() -> ShareHelper.launchYoutubeUpload(activity, uri));
    }
}
