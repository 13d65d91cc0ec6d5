/*
 * Opens the terms hub and follows its two links by reading the intents it starts. It builds the
 * terms-of-use page from the first of these and checks the page's title and the asset URL its web
 * view loaded. It also checks that each cancel button finishes its screen.
 */
package com.star.video.vlogstar.editor.ui.activity;

import com.star.video.vlogstar.editor.Clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.privacypolicy.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    /** Clicks, then lets the debounced click listeners take clicks again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub opens the terms of use page, which shows the bundled terms, and the privacy policy. */
    @Test
    public void hubOpensTermsOfUseAndPrivacyPolicy() throws Exception {
        TermsAndConditionsActivity hub = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        click(hub, R.id.tvTermsTerms);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), intent.getComponent().getClassName());

        TermsOfUseActivity page = Robolectric.buildActivity(TermsOfUseActivity.class, intent).setup().get();
        assertEquals("Terms of use", page.mTitle.getText().toString());
        assertEquals("file:///android_asset/termsofUsePaca.html", shadowOf(page.mPrivacyText).getLastLoadedUrl());
        // Opening the asset throws IOException if it is not bundled, so the URL above names a real
        // file.
        page.getAssets().open("termsofUsePaca.html").close();
        click(page, R.id.terms_of_use_cancel_button);
        assertTrue(page.isFinishing());

        click(hub, R.id.tvTermsPrivacy);
        // getNextStartedActivity takes intents in start order; the terms intent was taken above,
        // so this one belongs to the privacy policy.
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.terms_and_conds_cancel_button);
        assertTrue(hub.isFinishing());
    }
}
