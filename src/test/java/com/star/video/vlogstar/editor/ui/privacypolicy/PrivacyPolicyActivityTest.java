/*
 * Tests page through PrivacyPolicyActivity with its next and previous buttons. click() idles the
 * main looper after each click, so the next click is taken. assertPage() checks both the "n / 5"
 * label and the asset URL the WebView last loaded, then opens that asset, so a page pointing at a
 * file missing from the assets fails the test.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import com.star.video.vlogstar.editor.Clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.star.video.vlogstar.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Before
    public void enableClicks() throws Exception {
        // Runs before every test, ahead of any click the tests make.
        Clicks.enable();
    }

    /** Clicks, then lets the debounced click listeners take clicks again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PrivacyPolicyActivity open() {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    private void assertPage(PrivacyPolicyActivity activity, int page) throws Exception {
        assertEquals(page + " / 5", activity.pageNumberTextView.getText().toString());
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy_page" + page + ".html", url);
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /** Pages 1 to 5 with next and previous; past page 5 the screen closes. */
    @Test
    public void pagesThroughFiveAndLeavesPastTheLast() throws Exception {
        PrivacyPolicyActivity activity = open();
        assertPage(activity, 1);
        for (int page = 2; page <= 5; page++) {
            click(activity, R.id.privacy_policy_next_button);
            assertPage(activity, page);
        }
        // Going back from page 5 shows page 4, so the next two clicks lead to page 5 and then past
        // it.
        click(activity, R.id.privacy_policy_prev_button);
        assertPage(activity, 4);
        click(activity, R.id.privacy_policy_next_button);
        // On page 5 one more next is still needed to leave, so the screen stays open here.
        assertFalse(activity.isFinishing());
        click(activity, R.id.privacy_policy_next_button);
        assertTrue(activity.isFinishing());
    }

    /** Before page 1 (previous or back on the first page) the screen closes too. */
    @Test
    public void leavesBeforeTheFirstPage() {
        PrivacyPolicyActivity activity = open();
        click(activity, R.id.privacy_policy_prev_button);
        assertTrue(activity.isFinishing());
        // The first activity has already finished, so a fresh one is opened for the back press on
        // page 1.
        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
