/*
 * One timeline slot of a clip as a database row, created by the frame generator with its flags
 * fixed; only the decoded picture, held in memory, can change afterwards.
 */
package com.star.video.vlogstar.editor.entity;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One picture of a clip on the timeline, stored as an image file.
 */
@DatabaseTable(tableName = "video_frames")
public class VideoFrame extends BaseDaoEnabled<VideoFrame, Integer> {

    /**
     * Filled in by the database on create().
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Stored as the clip's id; foreignAutoRefresh loads the whole clip when a frame is read.
     */
    @DatabaseField(columnName = "clip_id", foreign = true, foreignAutoRefresh = true)
    private VideoClip videoClip;
    /**
     * Null for transition frames; it can name a file that was never written when the picture could
     * not be read.
     */
    @DatabaseField(columnName = "file")
    private String file;
    // The first frame of its clip, the one that stands for it.
    @DatabaseField(columnName = "key_frame")
    private boolean keyFrame;
    @DatabaseField(columnName = "last_in_clip")
    private boolean lastInClip;
    @DatabaseField(columnName = "transition")
    private boolean transition;
    // Decoded picture while it is in memory; not stored.
    private transient Bitmap picture;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads.
     */
    public VideoFrame() {
    }

    public VideoFrame(VideoClip videoClip, String file, boolean keyFrame, boolean lastInClip, boolean transition) {
        this.videoClip = videoClip;
        this.file = file;
        this.keyFrame = keyFrame;
        this.lastInClip = lastInClip;
        this.transition = transition;
    }

    public VideoClip getVideoClip() {
        return videoClip;
    }

    public String getFile() {
        return file;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public boolean isLastInClip() {
        return lastInClip;
    }

    public boolean isTransition() {
        return transition;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }
}
