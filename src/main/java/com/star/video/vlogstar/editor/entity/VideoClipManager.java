/*
 * Builds the timeline data for a clip and keeps clip positions unique when a clip is inserted.
 * generateVideoFrames clears the clip's frame rows and gives the clip one slot per started second.
 * For each slot it reuses a JPEG already on disk for that source and second, or takes the nearest
 * sync frame from one MediaMetadataRetriever and scales it through savePicture. It then inserts a
 * VideoFrame row for the slot. All methods are static and keep no state between calls.
 */
package com.star.video.vlogstar.editor.entity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.star.video.vlogstar.editor.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import unnamed.Logger;
import unnamed.ProjectPaths;

/**
 * The timeline frames of clips and the order of clips in their project.
 */
public final class VideoClipManager {

    /** A clip gets one timeline frame for every started second of it, taken at 0, 1000, 2000... ms. */
    public static final int FRAME_INTERVAL = 1000;
    /** Pictures are stored with this height in pixels (the timeline cells are smaller). */
    private static final int FRAME_HEIGHT = 160;

    private VideoClipManager() {
    }

    /**
     * Replaces the clip's frame rows with new ones: the first is its key frame, the last is marked
     * last in clip. Pictures are read from the clip's file and stored as JPEG files in the project
     * folder, named after the file and the time, so clips playing the same file share them. A
     * transition clip gets frames without pictures; a picture that cannot be read leaves its cell
     * empty.
     */
    public static void generateVideoFrames(VideoClip clip) throws SQLException {
        // Old rows go first so a second run never leaves two frame sets for one clip; only the
        // rows are removed, and picture files on disk stay and can be reused below.
        for (VideoFrame frame : clip.getVideoFrames()) {
            frame.delete();
        }
        // Rounds up: 2500 ms gives (2500 + 999) / 1000 = 3 frames at 0, 1000 and 2000 ms, and a
        // zero duration still gets one frame.
        int count = Math.max(1, (clip.getDuration() + FRAME_INTERVAL - 1) / FRAME_INTERVAL);
        MediaMetadataRetriever retriever = clip.isTransition() ? null : new MediaMetadataRetriever();
        // The source is opened only on first need, so a clip whose pictures all exist already
        // never opens its file.
        boolean opened = false;
        String dir = ProjectPaths.getProjectDirectory(clip.getProject().getId());
        for (int i = 0; i < count; i++) {
            String file = null;
            if (retriever != null) {
                // The name hashes the source path, so two clips on one file at the same second map
                // to the same picture.
                file = dir + File.separator + "frame_" + Integer.toHexString(clip.getFile().hashCode()) + "_" + i * FRAME_INTERVAL + ".jpg";
                if (!new File(file).exists()) {
                    try {
                        if (!opened) {
                            opened = true;
                            // Set before the call so a source that fails to open is not opened
                            // again for every later frame.
                            retriever.setDataSource(clip.getFile());
                        }
                        // getFrameAtTime takes microseconds, so the ms value is multiplied by
                        // 1000L as a long: 2000 ms becomes 2000000.
                        savePicture(retriever.getFrameAtTime(i * FRAME_INTERVAL * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), file);
                    } catch (RuntimeException e) {
                        // A failure is logged and the loop goes on; the row below still records
                        // the path, so that cell shows no picture.
                        Logger.log(e);
                    }
                }
            }
            // For a transition the path stays null; a one-frame clip has the key and last flags on
            // the same row.
            VideoFrame frame = new VideoFrame(clip, file, i == 0, i == count - 1, clip.isTransition());
            // The DAO must be set before create(), because this object was not loaded from the
            // database.
            frame.setDao(DatabaseHelper.getInstance().videoFrameDao());
            frame.create();
        }
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (IOException e) {
            Logger.log(e);
        }
    }

    private static void savePicture(Bitmap picture, String file) {
        if (picture == null) {
            return;
        }
        // Width follows the aspect ratio at the fixed height, and is at least 1 pixel: 1920 by
        // 1080 gives 1920 * 160 / 1080 = 284 by 160.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() * FRAME_HEIGHT / picture.getHeight()), FRAME_HEIGHT, true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 85; try-with-resources closes the stream even when compress fails.
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Moves the clips at or after the added clip's place one place on, so the added clip alone
     * holds its place.
     */
    public static void updateClipsOrderAfterClip(List<VideoClip> clips, VideoClip added) throws SQLException {
        for (VideoClip clip : clips) {
            // The added clip is matched by id, so it may be in the list; orders 0, 1, 2 with a
            // clip added at 1 become 0, 2, 3 for the others while it keeps 1.
            if (clip.getId() != added.getId() && clip.getOrder() >= added.getOrder()) {
                clip.setOrder(clip.getOrder() + 1);
                clip.update();
            }
        }
    }
}
