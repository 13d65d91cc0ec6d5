package com.olababa.share.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.olababa.share.model.ShareVideo;
import com.olababa.share.model.ShareVideoContent;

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
        ShareVideoContent content = new ShareVideoContent.a().a(new ShareVideo.a().a(uri).a()).a();
        j shareDialog = new j(activity);
        if (shareDialog.a(content, j.c.AUTOMATIC)) {
            shareDialog.b(content, j.c.AUTOMATIC);
        }
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
