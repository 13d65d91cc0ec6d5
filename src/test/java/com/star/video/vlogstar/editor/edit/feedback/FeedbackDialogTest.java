/*
 * Shows FeedbackDialog on a set-up Robolectric activity and clicks its send button twice, before
 * and after typing into the title field. Results are read from the latest toast, the dialog's
 * showing state and the application shadow's record of started activities.
 */
package com.star.video.vlogstar.editor.edit.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.star.video.vlogstar.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /** An empty field gives its message and keeps the dialog; text goes out as an e-mail with the version code. */
    @Test
    public void sendsTheTextAsAnEmailWithTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackDialog dialog = new FeedbackDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_feedback_send).performClick();
        assertEquals(app.getString(R.string.fill_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Null here means the empty click started nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.edt_dialog_rate_feedback_title)).setText("Love it");
        dialog.findViewById(R.id.btn_dialog_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
        // The body is the typed text, a blank line, then the version line; the test expects
        // version code 1.
        assertEquals("Love it\n\nSent from the app, version code 1", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }
}
