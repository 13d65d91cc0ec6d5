/*
 * Opens PromoActivity with the intent that ExternalLinks.openSubscription starts from a plain host
 * activity, so the screen gets the same extras as in use. Each purchase button is tapped, and the
 * screen must stay open after each one. The top-bar done button must open TermsOfUseActivity,
 * whose filesource extra has to name an asset that exists.
 */
package com.star.video.vlogstar.editor.ui.promo;

import com.star.video.vlogstar.editor.Clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.activity.TermsOfUseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExternalLinks;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    /** Clicks, then lets the debounced click listeners take clicks again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each purchase fails against the billing stand-in and the screen stays; its terms open. */
    @Test
    public void purchasesFailAndTheScreenStays() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is captured as started, not run, and then used to build the promo screen.
        ExternalLinks.openSubscription(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        PromoActivity activity = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.promo_month_button, R.id.promo_year_button, R.id.promo_lifetime_button}) {
            click(activity, id);
            assertFalse(activity.isFinishing());
        }
        click(activity, R.id.top_bar_done_button);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());
        // open() throws if filesource names no asset, which fails the test; the stream is closed
        // at once.
        activity.getAssets().open(terms.getStringExtra("filesource")).close();
    }
}
