/*
 * getCodec checks for the GIF signature first, then asks MediaExtractor for the tracks.
 * isSupported then checks a probed type against the fixed list in SUPPORTED. Any failure to read
 * ends in a result that is not in the list, so an unreadable file counts as unsupported.
 */
package com.star.video.vlogstar.editor.video;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Probes what a picked file holds: its video codec, or image/gif for a GIF. */
public final class MediaFormats {
    private static final String[] SUPPORTED = {"image/gif", MediaFormat.MIMETYPE_VIDEO_AVC,
            MediaFormat.MIMETYPE_VIDEO_HEVC, MediaFormat.MIMETYPE_VIDEO_MPEG4, MediaFormat.MIMETYPE_VIDEO_H263,
            MediaFormat.MIMETYPE_VIDEO_VP8, MediaFormat.MIMETYPE_VIDEO_VP9};

    private MediaFormats() {
    }

    /**
     * The mime type of the first video track of path, or "image/gif" when path is a GIF; "" when
     * nothing can be read. The picked file's path is not needed: path is what gets imported.
     */
    public static String getCodec(String path, String pickerPath) {
        if (isGif(path)) {
            return "image/gif";
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // Only the first video track counts, so a file with audio alone gives the same result
            // as an unreadable one.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    return mime;
                }
            }
        } catch (IOException | RuntimeException e) {
            return "";
        } finally {
            // Runs on every return path, including the early ones, so the extractor is always
            // released.
            extractor.release();
        }
        return "";
    }

    public static boolean isSupported(String mime) {
        return Arrays.asList(SUPPORTED).contains(mime);
    }

    private static boolean isGif(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // A read that returns fewer than four bytes counts as not a GIF. try-with-resources
            // closes the stream either way.
            return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
