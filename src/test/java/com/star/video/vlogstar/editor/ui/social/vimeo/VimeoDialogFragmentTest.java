/*
 * Shows VimeoDialogFragment in a bare FragmentActivity and runs its upload against the stub
 * ShareServer, which the vimeo.api.url property points it to. Each test gets a fresh temporary
 * folder holding the server's files and a 150,000-byte video, and one account on the server.
 * post() fills in the form and taps Post, returning the progress dialog, and awaitMessage polls
 * until a newer dialog replaces that one. The upload runs off the main thread, so results reach
 * the UI only when the main looper is idled.
 */
package com.star.video.vlogstar.editor.ui.social.vimeo;

import com.star.video.vlogstar.editor.Clicks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stubs.ShareServer;
import unnamed.SocialMediaStore;

/** The Vimeo dialog, hosted by a plain activity, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class VimeoDialogFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ShareServer server;
    private VimeoDialogFragment fragment;
    private File video;
    private ActivityController<FragmentActivity> host;

    @Before
    public void showDialog() throws Exception {
        Clicks.enable();
        server = new ShareServer(folder.newFolder());
        server.accounts.put("ann@example.com", "secret");
        System.setProperty("vimeo.api.url", server.url());
        video = folder.newFile("export.mp4");
        // 150,000 bytes, which is more than the 1000 bytes of free space set in the quota test.
        Files.write(video.toPath(), new byte[150_000]);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = VimeoDialogFragment.newInstance(video.getPath());
        // The tag "dlg" is used to find the fragment again after the activity is recreated.
        fragment.show(host.get().getSupportFragmentManager(), "dlg");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types the login, taps Post and returns the upload's progress dialog. */
    private ProgressDialog post(String password) {
        fragment.emailEditText.setText("ann@example.com");
        fragment.passwordEditText.setText(password);
        fragment.getView().findViewById(R.id.dialog_vimeo_post_button).performClick();
        // Tapping Post shows the upload's progress dialog, which is the latest dialog at that
        // point.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog that follows the progress dialog and returns its message. */
    private static String awaitMessage(Dialog progress) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each time; on timeout
        // it reads the progress dialog's own message.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == progress; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Login, quota check, upload with progress, completion, then "uploaded"; the email is kept. */
    @Test
    public void uploadsWithProgressAndCompletes() throws Exception {
        ProgressDialog progress = post("secret");
        assertEquals("Your video has been uploaded.", awaitMessage(progress));
        // The progress dialog ends at 100 once the whole file has gone up.
        assertEquals(100, progress.getProgress());
        assertEquals(1, server.completed.size());
        // The stub stores each completed upload as "vimeo-" plus its id plus ".mp4".
        File stored = new File(server.dir, "vimeo-" + server.completed.get(0) + ".mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(stored.toPath()));
        // Success closes the form.
        assertFalse(fragment.isAdded());
        assertEquals("ann@example.com", SocialMediaStore.getInstance().getSocialMediaInfo().getVimeoLogin());
    }

    /** The screen re-created with the form open (turned): the new form still uploads the video. */
    @Test
    public void uploadsAfterTheScreenIsRecreated() throws Exception {
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation builds a new fragment instance, so the field is reloaded from the fragment
        // manager by its tag.
        fragment = (VimeoDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("dlg");
        assertEquals("Your video has been uploaded.", awaitMessage(post("secret")));
        assertEquals(1, server.completed.size());
    }

    /** Cancel on the progress dialog stops the task before anything is uploaded; no error shows. */
    @Test
    public void cancelStopsTheUpload() throws Exception {
        // The latch makes the server hold its answer, so Cancel is tapped while the task is still
        // waiting.
        server.hold = new CountDownLatch(1);
        ProgressDialog progress = post("secret");
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the server, then waits 500 ms so any request the task still made would be
        // recorded.
        server.hold.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.toString().contains("PUT"));
        assertTrue(server.completed.isEmpty());
        // No dialog follows the progress dialog, so a cancelled task reports no error.
        assertSame(progress, ShadowDialog.getLatestDialog());
        // The form stays open after a cancel.
        assertTrue(fragment.isAdded());
    }

    /** A wrong password, an error status, an error answer to the ticket, too little quota. */
    @Test
    public void errorsShowTheirMessages() throws Exception {
        // Each post shows a new progress dialog, so every awaitMessage waits for the message that
        // follows its own post.
        assertEquals("Server error 401", awaitMessage(post("wrong")));
        // Failures map a path to the status the server returns for it.
        server.failures.put("/upload/", 500);
        assertEquals("Server error 500", awaitMessage(post("secret")));
        server.failures.clear();
        server.failures.put("/me/videos", 403);
        assertEquals("Failed with 403", awaitMessage(post("secret")));
        // The login is not stored when posting fails.
        assertNull(SocialMediaStore.getInstance().getSocialMediaInfo().getVimeoLogin());
        server.failures.clear();
        server.freeSpace = 1000;
        // 1000 bytes of free space is less than the 150,000-byte video, so the upload is refused.
        assertEquals("Your Vimeo account does not have enough free space for this video.", awaitMessage(post("secret")));
        // The last recorded request is the login, so nothing is sent after the free space check
        // fails.
        assertEquals("POST /oauth/authorize/password", server.requests.get(server.requests.size() - 1));
        assertFalse(fragment.isAdded());
    }
}
