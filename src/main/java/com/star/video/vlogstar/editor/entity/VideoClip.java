/*
 * ORMLite entity for one clip row of video_clips: the file it plays, its type and place in the
 * timeline, and its size, rotation, flip, zoom, offset, scale and volume. It also reads the file
 * with MediaMetadataRetriever to fill in the displayed size and to write a JPEG thumbnail into the
 * project folder. It queries its video frames through DatabaseHelper.getInstance(). The copy
 * constructor clones a row in memory for editing and writing back through the same DAO.
 */
package com.star.video.vlogstar.editor.entity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.star.video.vlogstar.editor.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.List;

import unnamed.Logger;
import unnamed.ProjectPaths;
import unnamed.ProjectSettings;

/**
 * One piece of the project's timeline: a video (type 1), a photo rendered to video (type 0) or a
 * transition (type 2).
 */
@DatabaseTable(tableName = "video_clips")
public class VideoClip extends BaseDaoEnabled<VideoClip, Integer> {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Only the project's id is filled when a clip is loaded, which is all
     * generateThumbnailFromVideoFile needs.
     */
    @DatabaseField(columnName = "project_id", foreign = true)
    private VideoProject project;
    @DatabaseField(columnName = "file")
    private String file;
    // The file the user picked; for a photo clip, the photo.
    @DatabaseField(columnName = "original_file")
    private String originalFile;
    @DatabaseField(columnName = "codec")
    private String codec;
    @DatabaseField(columnName = "type")
    private int type;
    /**
     * The clip's position in the timeline; 0 marks the key clip.
     */
    @DatabaseField(columnName = "clip_order")
    private int order;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "video_width")
    private int videoWidth;
    @DatabaseField(columnName = "video_height")
    private int videoHeight;
    @DatabaseField(columnName = "rotate_angle")
    private int rotateAngle;
    @DatabaseField(columnName = "flipped")
    private boolean flipped;
    @DatabaseField(columnName = "zoom_factor")
    private float zoomFactor = 1;
    @DatabaseField(columnName = "offset_x")
    private float offsetX;
    @DatabaseField(columnName = "offset_y")
    private float offsetY;
    @DatabaseField(columnName = "scale_factor_x")
    private float scaleFactorX = 1;
    @DatabaseField(columnName = "scale_factor_y")
    private float scaleFactorY = 1;
    @DatabaseField(columnName = "volume")
    private int volume = 100;
    // True when the app made the file (render, trim, speed...), false for the user's own file.
    @DatabaseField(columnName = "service_file")
    private boolean serviceFile;

    public VideoClip() {
    }

    /**
     * Same row (id and DAO included) with the same settings.
     */
    public VideoClip(VideoClip c) {
        // The copy keeps the source's DAO and id, so update() on it writes to the same row; the
        // project object is shared as a reference.
        setDao(c.getDao());
        id = c.id;
        project = c.project;
        file = c.file;
        originalFile = c.originalFile;
        codec = c.codec;
        type = c.type;
        order = c.order;
        duration = c.duration;
        videoWidth = c.videoWidth;
        videoHeight = c.videoHeight;
        rotateAngle = c.rotateAngle;
        flipped = c.flipped;
        zoomFactor = c.zoomFactor;
        offsetX = c.offsetX;
        offsetY = c.offsetY;
        scaleFactorX = c.scaleFactorX;
        scaleFactorY = c.scaleFactorY;
        volume = c.volume;
        serviceFile = c.serviceFile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public VideoProject getProject() {
        return project;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getPhotoFile() {
        // Only a photo clip returns originalFile; video and transition clips get null even when
        // originalFile is set.
        return isPhoto() ? originalFile : null;
    }

    public void setOriginalFile(String originalFile) {
        this.originalFile = originalFile;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPhoto() {
        return type == 0;
    }

    public boolean isTransition() {
        return type == 2;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * The first clip gives the project its thumbnail.
     */
    public boolean isKeyClip() {
        return order == 0;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public float getScaleFactorX() {
        return scaleFactorX;
    }

    public void setScaleFactorX(float scaleFactorX) {
        this.scaleFactorX = scaleFactorX;
    }

    public float getScaleFactorY() {
        return scaleFactorY;
    }

    public void setScaleFactorY(float scaleFactorY) {
        this.scaleFactorY = scaleFactorY;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isServiceFile() {
        return serviceFile;
    }

    public void setServiceFile(boolean serviceFile) {
        this.serviceFile = serviceFile;
    }

    /**
     * Orientation of the picture as shown, after the clip's rotation.
     */
    public ProjectSettings.Orientation getOrientation() {
        // A quarter turn swaps width and height. Since -90 % 180 is -90, negative quarter turns
        // count as turned too.
        boolean turned = rotateAngle % 180 != 0;
        int w = turned ? videoHeight : videoWidth, h = turned ? videoWidth : videoHeight;
        // For example, 1920x1080 with rotateAngle 90 becomes 1080 by 1920 and gives PORTRAIT;
        // rotateAngle 180 keeps LANDSCAPE; equal sides give SQUARE.
        return w > h ? ProjectSettings.Orientation.LANDSCAPE
                : w < h ? ProjectSettings.Orientation.PORTRAIT : ProjectSettings.Orientation.SQUARE;
    }

    /**
     * Reads the displayed size of the file (rotation metadata applied).
     */
    public void updateVideoSize() {
        // The size stored here already has the file's own rotation applied, and getOrientation
        // then applies rotateAngle on top of it.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            // A missing width or height makes parseInt throw. The exception is logged and both
            // sizes keep their old values, because they are assigned only after every parse
            // succeeds.
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A coded 1920x1080 frame with rotation 90 is stored as videoWidth 1080 and
            // videoHeight 1920.
            boolean turned = rotation != null && Integer.parseInt(rotation) % 180 != 0;
            videoWidth = turned ? h : w;
            videoHeight = turned ? w : h;
            retriever.release();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public List<VideoFrame> getVideoFrames() {
        try {
            // Runs a database query on every call and returns the frames whose clip_id is this
            // clip's id, in ascending id order.
            return DatabaseHelper.getInstance().videoFrameDao().queryBuilder()
                    .orderBy("id", true).where().eq("clip_id", id).query();
        } catch (SQLException e) {
            // SQLException is rethrown unchecked, so callers such as getKeyFrame do not have to
            // declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the frame that stands for the clip, or null before its frames are made
     */
    public VideoFrame getKeyFrame() {
        // Scans in id order and returns the first frame marked as key; each call queries the
        // database again.
        for (VideoFrame frame : getVideoFrames()) {
            if (frame.isKeyFrame()) return frame;
        }
        return null;
    }

    /**
     * A photo clip shows its photo; other clips give their first video frame.
     */
    public String generateThumbnail() {
        String photo = getPhotoFile();
        // Falls back to the video file when the clip is not a photo or its photo file is gone.
        return photo != null && new File(photo).exists() ? photo : generateThumbnailFromVideoFile();
    }

    /**
     * Saves the first frame of the clip's video as a JPEG in the project's folder.
     *
     * @return the picture's path, or null when no frame could be read
     */
    public String generateThumbnailFromVideoFile() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String thumbnail = null;
        try {
            retriever.setDataSource(file);
            // The time is in microseconds. By default the retriever returns a sync frame near that
            // time, or null when it finds none.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                File dir = new File(ProjectPaths.getProjectDirectory(project.getId()));
                // The picture is named after the video file, so clip3.mp4 gives clip3.mp4.jpg, and
                // an existing picture of that name is overwritten.
                File picture = new File(dir, new File(file).getName() + ".jpg");
                // If the project folder does not exist, opening the stream throws; the error is
                // logged and null is returned.
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    // JPEG quality 90 on a 0 to 100 scale.
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The path is set only after the stream has closed without error, so a failed
                // write or close leaves the result null.
                thumbnail = picture.getPath();
            }
            retriever.release();
        } catch (Exception e) {
            Logger.log(e);
        }
        return thumbnail;
    }

    public long calculateFilesizeInMb() {
        // Integer division truncates: 5,000,000 bytes give 4, anything under 1 MiB gives 0, and a
        // missing file, with length 0, also gives 0.
        return new File(file).length() / (1024 * 1024);
    }
}
