/*
 * Runs the share dialog end to end against a ShareServer on a temporary folder. The server holds
 * one account, two friends and a table of failing paths, and the snapchat.api.url property is set
 * to its address. Each test stores and binds a project whose output file holds 20,000 bytes;
 * post() shows the dialog once, fills its form and taps Post. Sign-in, upload and the friend
 * picker finish off the main thread and report through the main looper, so await keeps idling it.
 * The picker is built from the intent the host was asked to start, and its result is handed back
 * to the host by hand.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.SocialMediaInfo;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.SnapchatShareToActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ShareServer;
import unnamed.SocialMediaStore;

/** The Snapchat share, from the save screen's static entry to the friend picker, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class SnapchatShareDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ShareServer server;
    private FragmentActivity host;
    private VideoProject project;
    private ActivityController<FragmentActivity> screen;
    private SnapchatShareDialog dialog;

    @Before
    public void showDialog() throws Exception {
        // The server's files live in a new folder that the rule deletes after each test.
        server = new ShareServer(folder.newFolder());
        server.accounts.put("snapper", "pw1");
        server.friends.add("alice");
        server.friends.add("bob");
        System.setProperty("snapchat.api.url", server.url());
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        project = new VideoProject();
        project.setDao(DatabaseHelper.getInstance(host).videoProjectDao().getDao());
        project.setTitle("Trip");
        project.setFile(folder.newFile("export.mp4").getPath());
        // Zero bytes, enough for the upload to be compared byte for byte with what the server
        // stores.
        Files.write(new File(project.getFile()).toPath(), new byte[20_000]);
        project.create();
        VideoProjectScope.getInstance().bindProject(host, project);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        TestDatabase.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls 25 ms apart, about 5 seconds, then the test fails if the condition still
        // does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void post(String login, String password) {
        // The dialog is shown and found by its tag only when none is held yet. A second post after
        // an error therefore reuses the same form, and a test may set dialog itself first.
        if (dialog == null) {
            SnapchatShareDialog.show(host);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (SnapchatShareDialog) host.getSupportFragmentManager().findFragmentByTag("dlg");
        }
        dialog.usernameField.setText(login);
        dialog.passwordField.setText(password);
        dialog.getView().findViewById(R.id.bSharePost).performClick();
    }

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Google sign-in form, Snapchat login, upload, friend and My Story picked, sent, "uploaded". */
    @Test
    public void sendsTheVideoToFriendsAndStory() throws Exception {
        // The login has spaces and a capital letter while the account is lower case, so the send
        // succeeds only if that difference is smoothed out.
        post(" Snapper ", "pw1");
        // With no saved Google login, the dialog asks for one first.
        await(() -> dialog.loginDialog != null && dialog.loginDialog.isShowing());
        ((EditText) dialog.loginDialog.findViewById(R.id.etGoogleLoginEmail)).setText("ann@gmail.com");
        ((EditText) dialog.loginDialog.findViewById(R.id.etGoogleLoginPassword)).setText("g");
        dialog.loginDialog.findViewById(R.id.bGoogleLoginSubmit).performClick();
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        SnapchatShareToActivity picker = Robolectric.buildActivity(SnapchatShareToActivity.class, started.intent).setup().get();
        ListView friends = picker.findViewById(R.id.lvSnapchatFriends);
        // populateItems lays out the rows, which a ListView in a test does not do by itself; two
        // friends give two children.
        shadowOf(friends).populateItems();
        assertEquals(2, friends.getChildCount());
        friends.getChildAt(0).performClick();
        // Alice's row, recycled for bob as a scroll does, shows bob unchecked; back for alice, checked.
        assertFalse(((CheckBox) friends.getAdapter().getView(1, friends.getChildAt(0), friends)).isChecked());
        assertTrue(((CheckBox) friends.getAdapter().getView(0, friends.getChildAt(0), friends)).isChecked());
        picker.findViewById(R.id.cbSnapchatMyStory).performClick();
        picker.findViewById(R.id.top_bar_done_button).performClick();
        await(picker::isFinishing);
        // Recipients arrive as a JSON array, with the checked friend before the story.
        assertEquals("[\"alice\",\"My Story\"]", server.sends.get(0).get("recipients"));
        assertEquals("Trip", server.sends.get(0).get("title"));
        // The server keeps each upload as snap-<media_id>.mp4 in its folder.
        File stored = new File(server.dir, "snap-" + server.sends.get(0).get("media_id") + ".mp4");
        assertArrayEquals(Files.readAllBytes(new File(project.getFile()).toPath()), Files.readAllBytes(stored.toPath()));

        // The picker's result is not delivered to a host built separately, so it is passed back
        // with the picker's own result code.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your video has been uploaded.", latestMessage());
        assertFalse(dialog.isAdded());
        // A successful share leaves the service login saved.
        assertTrue(SocialMediaStore.getInstance().getSocialMediaInfo().hasSnapchatInfo());
    }

    /** The screen re-created with the form open (turned): Post still uploads the project's video. */
    @Test
    public void postsAfterTheScreenIsRecreated() throws Exception {
        // A saved Google login skips the sign-in form, so Post goes straight to the service login.
        SocialMediaInfo saved = SocialMediaStore.getInstance().getSocialMediaInfo();
        saved.setGoogleLogin("ann@gmail.com", "g");
        saved.update();
        SnapchatShareDialog.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        // Host and dialog are fetched again because the old instances belong to the destroyed
        // activity; post() then skips showing a new dialog.
        screen.recreate();
        host = screen.get();
        dialog = (SnapchatShareDialog) host.getSupportFragmentManager().findFragmentByTag("dlg");
        post("snapper", "pw1");
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
    }

    /** A wrong password shows the server's error and the form again; a failing service, "unavailable". */
    @Test
    public void errorsShowTheirDialogs() throws Exception {
        SocialMediaInfo saved = SocialMediaStore.getInstance().getSocialMediaInfo();
        saved.setGoogleLogin("ann@gmail.com", "g");
        saved.update();
        post("snapper", "wrong");
        await(() -> "Server error 401".equals(latestMessage()));
        assertEquals(View.VISIBLE, dialog.getView().getVisibility());
        // A 503 on the login path is reported as unavailable rather than by its code.
        server.failures.put("/loq/login", 503);
        post("snapper", "pw1");
        await(() -> "Sharing to Snapchat does not work right now. Please try again later.".equals(latestMessage()));
        assertTrue(dialog.isAdded());
    }
}
