/*
 * Drives the export screen end to end on Robolectric: each test builds a project of synthetic
 * 16x16 AVC clips through ChooseStyleActivityTest's helpers, opens the screen, taps its settings
 * page or share grid, then waits for the completion dialog or a started activity. The shadow
 * codecs set up in setUp copy each input buffer straight to the output, so the bytes the muxer
 * receives on its video track are raw frames, and the Muxer shadow turns them back into a frame
 * count per output file. Gallery output streams for video URIs 1 to 3 are registered before each
 * test, and gallery() checks that the nth insert wrote to the nth stream. The static Muxer map is
 * cleared in setUp because it outlives a single test, while teardown is delegated to the style
 * screen's test.
 */
package com.star.video.vlogstar.editor.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.SocialMediaInfo;
import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;
import com.star.video.vlogstar.editor.ui.activity.SnapchatShareToActivity;
import com.star.video.vlogstar.editor.ui.choosestyle.ChooseStyleActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.io.File;

import stubs.ShareServer;
import unnamed.FilterType;
import unnamed.MediaEngineTest;
import unnamed.ProStatusController;
import unnamed.ProjectSettings;
import unnamed.SocialMediaStore;
import unnamed.ThemeType;

/** The export screen over Robolectric's media shadows: source samples 100 ms apart, the muxer's tracks and samples recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaEngineTest.TimedExtractor.class, SaveVideoActivityTest.Muxer.class})
public class SaveVideoActivityTest {
    static final Application app = RuntimeEnvironment.getApplication();
    // One 16x16 frame at 1.5 bytes per pixel, 16 * 16 * 3 / 2 = 384 bytes; used as the extractor's
    // max input size, the decoder's buffer sizes and the unit of each source's data.
    static final int FRAME = 16 * 16 * 3 / 2;

    /** Each file's video track as "WxH@fps:frames" (its bytes over the bytes of a frame). */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        /**
         * Keyed by native muxer handle and insertion-ordered, so videos() lists the output files
         * in the order their video tracks were added; each value is {width, height, frame rate,
         * bytes written}.
         */
        static final Map<Long, int[]> videos = new LinkedHashMap<>();

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            // Keys and values are parallel arrays, so each format entry is found by the index of
            // its key.
            List<String> k = Arrays.asList(keys);
            // Only tracks whose mime starts with "video/" are recorded; audio tracks are passed
            // through without an entry.
            if (String.valueOf(values[k.indexOf("mime")]).startsWith("video/")) {
                videos.put(handle, new int[]{(Integer) values[k.indexOf("width")], (Integer) values[k.indexOf("height")],
                        (Integer) values[k.indexOf("frame-rate")], 0});
            }
            // Still delegates so the base shadow assigns and returns the track index as usual.
            return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long time, int flags) {
            // Only samples on track index 0 of a muxer that has a recorded video track add to the
            // byte total.
            if (track == 0 && videos.containsKey(handle)) {
                videos.get(handle)[3] += size;
            }
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, time, flags);
        }

        static List<String> videos() {
            List<String> list = new ArrayList<>();
            for (int[] v : videos.values()) {
                // Frames are total bytes over one frame of the recorded size, with integer
                // division dropping any partial frame; for example 3,456,000 bytes at 640x360
                // (345,600 bytes a frame) give "640x360@60:10".
                list.add(v[0] + "x" + v[1] + "@" + v[2] + ":" + v[3] / (v[0] * v[1] * 3 / 2));
            }
            return list;
        }
    }

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // The map is static, so entries left by an earlier test would otherwise show up in this
        // test's videos().
        Muxer.videos.clear();
        for (int id = 1; id < 4; id++) {
            // A fresh stream per id on every run, so sizes checked in gallery() reflect only this
            // test's writes.
            gallery.put(id, new ByteArrayOutputStream());
            // Inserts into MediaStore.Video resolve to .../1, .../2 and .../3 in turn; only three
            // are registered, so a test can check at most three gallery videos.
            shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id), gallery.get(id));
        }
        // The decoder copies input to output unchanged, with buffers exactly one 16x16 frame.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> out.put(in)));
        // 640 * 360 * 3 / 2 = 345,600 bytes, one 640x360 frame at 1.5 bytes per pixel, used for
        // both encoder buffer sizes.
        int frame360p = 640 * 360 * 3 / 2;
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(frame360p, frame360p, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() throws Exception {
        new ChooseStyleActivityTest().tearDown();
    }

    /** A 16x16 video of n frames at fps. */
    static String source(int frames, int fps) {
        // The path depends only on the frame count, so two calls with the same count share one
        // path and one set of extractor data.
        String path = app.getFilesDir() + "/source" + frames + ".mp4";
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // The track's data is frames * FRAME zero bytes, e.g. 10 frames give 3,840 bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[frames * FRAME]);
        return path;
    }

    /** A landscape project of one 16x16 clip of n frames (100 ms each), bound as the style screen left it. */
    static void project(int frames) throws Exception {
        // The duration is 100 ms per frame at 10 fps, so 10 frames make a 1000 ms project.
        ChooseStyleActivityTest.project(ProjectSettings.Orientation.LANDSCAPE, frames * 100, source(frames, 10));
    }

    /** The export screen as the style screen's Share button opens it. */
    static SaveVideoActivity open() {
        Intent intent = SaveVideoActivity.createIntent(app, 1, ThemeType.NONE, FilterType.NORMAL, 1f);
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
        // Runs work posted during setup so the screen's views are settled before the test taps
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    static void click(View view) {
        view.performClick();
        // Handlers posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the option of a list on the settings page. */
    static void choose(CollapsableListView list, int option) {
        // The option index is the child's position inside the list's items container.
        click(((ViewGroup) list.findViewById(R.id.collpsable_title_items_container)).getChildAt(option));
    }

    public static String latestMessage() {
        // Returns an empty string when there is no dialog or it has no message view, so await
        // conditions can compare without a null check.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The gallery's videos (name and bytes written) by their order of adding. */
    static final Map<Integer, ByteArrayOutputStream> gallery = new LinkedHashMap<>();

    static List<String> gallery() {
        List<String> names = new ArrayList<>();
        // Insert statements come back in order of insertion, which is how the nth insert is paired
        // with stream n.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
            // names.size() + 1 is the 1-based id of this insert's stream; a fourth insert would
            // find no stream and fail with a NullPointerException.
            assertTrue(gallery.get(names.size() + 1).size() > 0);
            names.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    @Test
    public void exportsAtTheSettingsPageSizeAndRateToTheGallery() throws Exception {
        project(10);
        SaveVideoActivity save = open();
        // Opens the settings page that holds the resolution, frame rate and story cut lists.
        click(save.settingsLinkList);
        choose(save.resolutionOptions, 0);
        // Tapping child 0 of the resolution list leaves position 1 selected.
        assertEquals(1, save.resolutionOptions.getSelectedItemPosition());
        choose(save.resolutionOptions, 2);
        // A tap on a row tells the list's listener once, with the row's text.
        List<String> picked = new ArrayList<>();
        save.frameRateOptions.setOnItemSelectedListener((position, option) -> picked.add(position + " " + option));
        choose(save.frameRateOptions, 1);
        assertEquals(Arrays.asList("1 60 fps"), picked);
        // Back from the settings page first, since the save button is tapped on the main page.
        click(save.titleBackButton);
        click(save.gallerySaveButton);
        // The export finishes off the main thread, so the test polls for the completion message
        // rather than asserting at once.
        ChooseStyleActivityTest.await(() -> latestMessage().equals(app.getString(R.string.share_save_video_completed_to_gallery)));
        // Ten 10 fps frames over 1 s at 60 fps still come out as 10 frames: the clip's frames are
        // not repeated to fill the higher rate.
        assertEquals(Arrays.asList("640x360@60:10"), Muxer.videos());
        assertEquals(1, gallery().size());
        assertEquals(app.getString(R.string.share_save_video_completed_to_gallery), latestMessage());
    }

    /** Pro: the Watermark row's offer, once taken, leaves the watermark off, and the row goes at once. */
    @Test
    public void aProUserTakesTheWatermarkOff() throws Exception {
        ProStatusController.setPaidForTest(true);
        project(10);
        SaveVideoActivity save = open();
        click(save.removeWatermarkList);
        // Accepts the offer through the dialog's positive button.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, save.removeWatermarkList.getVisibility());
    }

    @Test
    public void exportKeepsTheChosenFrameRateOverAFasterClip() throws Exception {
        // The same path is used for the first and third clip, so both read the same 5-frame data.
        String slow = source(5, 10);
        ChooseStyleActivityTest.project(ProjectSettings.Orientation.LANDSCAPE, 500, slow, source(25, 50), slow);
        // No settings are changed, so the export uses the size and rate asserted below.
        click(open().gallerySaveButton);
        ChooseStyleActivityTest.await(() -> latestMessage().equals(app.getString(R.string.share_save_video_completed_to_gallery)));
        // 10, 50 and 10 fps clips of 0.5 s at 30 fps: 5 + 15 + 5 frames.
        assertEquals(Arrays.asList("1280x720@30:25"), Muxer.videos());
    }

    @Test
    public void sharesTheExportToTheTargetAppOnceItIsInstalled() throws Exception {
        project(5);
        SaveVideoActivity save = open();
        // Grid position 1 is the target named "Instagram" in the expected message; with no such
        // package installed only the message shows.
        save.appsGrid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_no_app_message, "Instagram"), latestMessage());
        // No muxer has been created, so the export does not start before the target app is found.
        assertEquals(0, Muxer.videos.size());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        // Installs a package and a resolver entry for ACTION_SEND of video/mp4, so the same tap
        // now finds a share target.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = instagram.packageName;
        share.activityInfo.name = "ShareActivity";
        share.activityInfo.applicationInfo = instagram.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), share);
        save.appsGrid.performItemClick(null, 1, 1);
        // Sharing exports first, so the test polls until the share activity has been started.
        ChooseStyleActivityTest.await(() -> shadowOf(save).peekNextStartedActivity() != null);
        Intent sent = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " video/mp4 com.instagram.android", sent.getAction() + " " + sent.getType() + " " + sent.getComponent().getPackageName());
        Uri video = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI under the app's provider authority.
        assertEquals("com.star.video.vlogstar.editor.provider", video.getAuthority());
        assertEquals(Arrays.asList("1280x720@30:5"), Muxer.videos());
    }

    @Test
    public void snapchatUploadsTheExportOfANeverExportedProject() throws Exception {
        // A stub share server in a temp folder with one account; the system property points the
        // Snapchat client at it.
        ShareServer server = new ShareServer(Files.createTempDirectory("snap").toFile());
        server.accounts.put("snapper", "pw1");
        System.setProperty("snapchat.api.url", server.url());
        // A Google login is stored before the project is made.
        SocialMediaInfo login = SocialMediaStore.getInstance().getSocialMediaInfo();
        login.setGoogleLogin("ann@gmail.com", "g");
        login.update();
        project(5);
        SaveVideoActivity save = open();
        // Grid position 2 opens the login dialog fragment tagged "dlg".
        save.appsGrid.performItemClick(null, 2, 2);
        ChooseStyleActivityTest.await(() -> save.getSupportFragmentManager().findFragmentByTag("dlg") != null);
        View form = save.getSupportFragmentManager().findFragmentByTag("dlg").getView();
        ((TextView) form.findViewById(R.id.etDialogUsername)).setText("snapper");
        ((TextView) form.findViewById(R.id.etDialogPass)).setText("pw1");
        click(form.findViewById(R.id.bSharePost));
        ChooseStyleActivityTest.await(() -> shadowOf(save).peekNextStartedActivityForResult() != null);
        // Stopped before the assertions, so a failing assertion does not leave the server running.
        server.stop();
        assertEquals(Arrays.asList("1280x720@30:5"), Muxer.videos());
        assertEquals(SnapchatShareToActivity.class.getName(), shadowOf(save).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void storyCutSavesEveryPartAndLocksTheTargetsThatTakeOneVideo() throws Exception {
        // 203 frames at 100 ms each make a 20.3 s project.
        project(203);
        SaveVideoActivity save = open();
        click(save.settingsLinkList);
        choose(save.resolutionOptions, 2);
        // Story cut option 1 splits the export into 10 s parts.
        choose(save.storyCutOptions, 1);
        click(save.titleBackButton);
        List<Integer> locked = new ArrayList<>();
        // Position 2 is left out of the loop; each other target is tapped and counted as locked
        // when it answers with the story cut message.
        for (int position : new int[]{0, 1, 3, 4, 5, 6, 7, 8}) {
            save.appsGrid.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
            if (latestMessage().equals(app.getString(R.string.share_storycut_disable_message))) {
                locked.add(position);
            }
            // Each tap's dialog is dismissed before the next target is tapped.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Positions 1 and 3 accept a story cut export; the others are locked.
        assertEquals(Arrays.asList(0, 4, 5, 6, 7, 8), locked);

        click(save.gallerySaveButton);
        ChooseStyleActivityTest.await(() -> latestMessage().equals(app.getString(R.string.share_save_video_completed_to_gallery)));
        // 20.3 s in 10 s parts: the last 300 ms are too short for a part of their own and join the second.
        assertEquals(Arrays.asList("640x360@30:100", "640x360@30:103"), Muxer.videos());
        // Two parts give two gallery inserts, written to streams 1 and 2.
        assertEquals(2, gallery().size());
    }

    @Test
    public void gifIsWrittenToTheGalleryOncePaid() throws Exception {
        project(5);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // The GIF goes to the images collection, so its stream is registered under the Images URI
        // with id 1.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gif);
        SaveVideoActivity save = open();
        click(save.settingsLinkList);
        choose(save.resolutionOptions, 2);
        click(save.titleBackButton);
        // Grid position 8 is the GIF target; unpaid, it shows the unlock dialog and nothing is
        // muxed.
        save.appsGrid.performItemClick(null, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.unlock_dialog_message), latestMessage());
        assertEquals(0, Muxer.videos.size());

        ProStatusController.setPaidForTest(true);
        save.appsGrid.performItemClick(null, 8, 8);
        ChooseStyleActivityTest.await(() -> shadowOf(save).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(save).getNextStartedActivityForResult();
        // Paid, the tap exports the video and starts the GIF settings screen for a result, passing
        // the export's path under "key_videofile".
        String video = settings.intent.getStringExtra("key_videofile");
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(new File(video)));
        // The metadata retriever shadow knows nothing of the exported file, so rotation, size and
        // a 500 ms duration (5 frames of 100 ms) are registered for it.
        String[][] metadata = {{"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0"}, {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360"}, {"" + MediaMetadataRetriever.METADATA_KEY_DURATION, "500"}};
        for (String[] entry : metadata) {
            ShadowMediaMetadataRetriever.addMetadata(source, Integer.parseInt(entry[0]), entry[1]);
        }
        // The settings screen is built from the very intent the export screen started, so it reads
        // the same video path.
        GifExportSettingsActivity screen = Robolectric.buildActivity(GifExportSettingsActivity.class, settings.intent).setup().get();
        click(screen.findViewById(R.id.gif_export_done_button));
        // Feeds the settings screen's result back to the export screen as if the settings screen
        // had returned.
        shadowOf(save).receiveResult(settings.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Waits both for GIF bytes and for the exporter to be released, so the assertions run
        // after the write has finished.
        ChooseStyleActivityTest.await(() -> gif.size() > 0 && save.presenter.gifExporter == null);
        // "GIF89a" is the standard GIF signature at the start of the file.
        assertEquals("GIF89a", new String(gif.toByteArray(), 0, 6, "US-ASCII"));
        assertEquals("640x360@30:5", Muxer.videos().get(0));
    }
}
