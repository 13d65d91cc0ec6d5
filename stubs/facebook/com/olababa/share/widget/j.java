// Stand-in for the Facebook share SDK's ShareDialog, under the short names ShareHelper calls
// (j = ShareDialog, a = canShow, b = show, c = Mode): it hands the video on to the apps that take
// a shared video, with a plain share intent.
package com.olababa.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.olababa.share.model.ShareVideoContent;

public class j {
    public enum c { AUTOMATIC }

    private final Activity activity;

    public j(Activity activity) {
        this.activity = activity;
    }

    /** Whether there is a video to hand on. */
    public boolean a(ShareVideoContent content, c mode) {
        return content.video != null && content.video.localUrl != null;
    }

    public void b(ShareVideoContent content, c mode) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, content.video.localUrl).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
