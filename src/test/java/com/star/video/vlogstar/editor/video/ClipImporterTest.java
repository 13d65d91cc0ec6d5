/*
 * Runs the clip importer on a mixed pick (photo, valid video, over-long video, too-short video and
 * a missing file) and records each listener callback in order. Input files are made known to the
 * media shadows by video() and photo(). Files the importer renders into a project folder get their
 * size and length from RenderedClips instead, which works them out from the file's byte count.
 * AsyncTask runs inline and the main looper is idled, so all callbacks are in the event list
 * before the checks. This shows that bad files raise errors while the good ones still form the
 * imported list.
 */
package com.star.video.vlogstar.editor.video;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.exception.ProjectException;
import com.star.video.vlogstar.editor.exception.VideoShortDurationException;
import com.star.video.vlogstar.editor.video.exception.VideoMaxDurationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.PickedMedia;
import unnamed.ProjectSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipImporterTest.RenderedClips.class)
public class ClipImporterTest {

    /**
     * What a device reports for a clip the importer rendered into a project folder (at the 360p
     * setting): 640x360, 30 frames a second, one NV12 picture per frame in the file.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class RenderedClips extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Only files under a projects folder, where the importer writes its output, get
            // derived metadata; others keep what the test registered.
            if (path.contains("/projects/")) {
                addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "640");
                addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "360");
                // One frame is 640 * 360 * 3 / 2 = 345600 bytes; frames are counted first, then 30
                // a second: 20736000 bytes is 60 frames, 2000 ms.
                addMetadata(path, METADATA_KEY_DURATION, String.valueOf(new File(path).length() / (640 * 360 * 3 / 2) * 1000 / 30));
            }
            // Runs the normal shadow lookup after the metadata is added, so these values are
            // found.
            super.setDataSource(path);
        }
    }

    /**
     * A running activity gives the importer a real Context and files directory.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** A video file as the device reports it: an H.264 track of the size and length given. */
    private String video(String name, int width, int height, int durationMs) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        // An empty file so the path exists on disk; the track carries no sample bytes.
        new FileOutputStream(file).close();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), MediaFormat.createVideoFormat("video/avc", width, height), new byte[0]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, "" + durationMs);
        return file.getPath();
    }

    private String photo(String name, int width, int height) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real PNG so the importer can open the file as an image.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's decoder does not read real pixel sizes, so the size the importer sees
        // comes from these hints.
        ShadowBitmapFactory.provideWidthAndHeightHints(file.getPath(), width, height);
        return file.getPath();
    }

    @Test
    public void importKeepsTheRulesForEachPickedFile() throws Exception {
        ProjectSettings.getInstance().setResolution(2);
        VideoProject project = ClipImporter.createProject(activity);
        // A photo then lasts 100 ms, as checked at 643.
        project.setPhotoDuration(100);
        List<PickedMedia> files = asList(new PickedMedia(photo("wide.png", 200, 100), "image/png"),
                new PickedMedia(video("tall.mp4", 720, 1280, 2000), "video/mp4"),
                new PickedMedia(video("long.mp4", 1280, 720, 3600000), "video/mp4"),
                new PickedMedia(video("short.mp4", 1280, 720, 30), "video/mp4"),
                new PickedMedia(new File(activity.getFilesDir(), "gone.mp4").getPath(), "video/mp4"));
        List<Object> events = new ArrayList<>();
        ClipImporter importer = new ClipImporter(activity, project);
        importer.setListener(new ClipImporter.ImportListener() {
            public void onStarted() {
                events.add("started");
            }

            public void onError(Exception e) {
                events.add(e.getClass());
            }

            public void onClipsImported(List<VideoClip> clips, boolean multiple) {
                events.add(clips);
            }
        });
        // AsyncTasks run inline, so the import finishes inside importClips.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        importer.importClips(files, 0);
        // Delivers listener callbacks that were posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(asList("started", VideoMaxDurationException.class, VideoShortDurationException.class, ProjectException.class),
                events.subList(0, 4));
        // The fifth event is the list of clips that did import.
        List<VideoClip> clips = (List<VideoClip>) events.get(4);
        assertEquals(2, clips.size());
        VideoClip photo = clips.get(0);
        assertEquals(0, photo.getType());
        assertEquals(files.get(0).getPath(), photo.getPhotoFile());
        assertEquals(100, photo.getDuration());
        assertEquals(100, project.getPhotoDuration());
        // Accepted clips are numbered in list order, so the video after the photo is 1.
        assertEquals(1, clips.get(1).getOrder());
        // Landscape even though the one accepted video is portrait.
        assertEquals(ProjectSettings.Orientation.LANDSCAPE, project.getOrientation());
        // 100 ms for the photo plus 2000 ms for the video.
        assertEquals(2100, project.getDuration());
        assertEquals(2, project.getClipList().size());
    }
}
