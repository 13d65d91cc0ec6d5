/*
 * addSegment queues ranges, and setSourcePath names the file they come from. split walks the queue
 * in order and gives each segment a fresh VideoExporter for the project, set to 60 fps with the
 * segment's range and output path and a clip built from the given one that points at sourcePath.
 * Progress from each exporter is folded into one overall figure.
 */
package com.star.video.vlogstar.editor.video;

import android.content.Context;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoExporter;

/** Writes several ranges of one source file to their own files, one after the other, with the clip encoder. */
public class VideoSplitter {
    /**
     * Each entry is {Integer start, Integer end, String outputPath}, and split casts by those
     * positions.
     */
    private final List<Object[]> segments = new ArrayList<>();
    private String sourcePath;
    private ProgressListener listener;
    private volatile boolean cancelled;
    private VideoExporter exporter;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** The range in ms and the file it goes to. */
    public void addSegment(int start, int end, String outputPath) {
        segments.add(new Object[]{start, end, outputPath});
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        // Reaches only the exporter of the current segment. Later segments pick up the flag when
        // split creates their exporters.
        if (exporter != null) {
            exporter.cancelExport(cancelled);
        }
    }

    /** Progress runs over all segments: each takes an equal share of 0..100. */
    public void split(Context context, VideoProject project, VideoClip clip) throws IOException {
        VideoClip source = new VideoClip(clip);
        source.setFile(sourcePath);
        for (int i = 0; i < segments.size(); i++) {
            Object[] segment = segments.get(i);
            final int done = i;
            exporter = VideoExporter.create(context, project);
            exporter.setFrameRate(60);
            exporter.setOutputPath((String) segment[2]);
            exporter.setRange((Integer) segment[0], (Integer) segment[1]);
            exporter.setProgressListener(progress -> {
                if (listener != null) {
                    // Example: with three segments, the second (done 1) at 50 gives (100 + 50) / 3
                    // = 50.
                    listener.onProgress((done * 100 + progress) / segments.size());
                }
            });
            exporter.cancelExport(cancelled);
            exporter.setClip(source);
        }
    }
}
