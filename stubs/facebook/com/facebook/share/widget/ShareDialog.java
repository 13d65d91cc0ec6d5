// Stand-in for the Facebook share SDK's ShareDialog, with the SDK's canShow, show and Mode: it hands
// the video on to the apps that take a shared video, with a plain share intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether there is a video to hand on. */
    public boolean canShow(ShareVideoContent content, Mode mode) {
        // The mode is ignored here, while the SDK's canShow also asks whether a Facebook share
        // dialog can open for the content.
        return content.video != null && content.video.localUrl != null;
    }

    public void show(ShareVideoContent content, Mode mode) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, content.video.localUrl).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
