/*
 * Builds video share content for a content Uri, passes it to ShareDialog in AUTOMATIC mode and
 * checks the intent that results. Under Robolectric no activity really starts; the activity's
 * shadow records the intent. The test unwraps that intent to check the action, MIME type and
 * stream Uri.
 */
package com.facebook.share.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Facebook share dialog stand-in, called as ShareHelper calls it, hands the video on. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    @Test
    public void handsTheVideoOnWithAShareIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.star.video.vlogstar.editor.provider/export.mp4");
        ShareVideoContent content = new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder().setLocalUrl(uri).build()).build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // When canShow is false nothing is started, getNextStartedActivity returns null, and the
        // next line fails.
        if (shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
        // The started intent carries the send intent in EXTRA_INTENT, the way a chooser intent
        // does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
