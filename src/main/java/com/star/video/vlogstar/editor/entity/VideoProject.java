/*
 * Holds one project row and is the way in to its clips. getClipList loads them once in clip_order
 * and caches them, and the reorder, delete and recount methods work on that cache before writing
 * single rows back. Methods that change the set of clips end in recountVideoDurationAndFrames,
 * which reloads the clips, refreshes the stored totals and saves the project. delete removes every
 * row that points at the project, then its folder, before the project row itself.
 */
package com.star.video.vlogstar.editor.entity;

import android.graphics.Color;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ProjectPaths;
import unnamed.ProjectSettings;

/**
 * A project: its settings and totals. Clips, sounds and texts point at it through "project_id".
 */
@DatabaseTable(tableName = "video_projects")
public class VideoProject extends BaseDaoEnabled<VideoProject, Integer> {

    /**
     * Set by the database on create(); clips, sounds and texts are looked up by this value.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "author")
    private String author;
    @DatabaseField(columnName = "place")
    private String place;
    // The project list is sorted on this column, newest first.
    @DatabaseField(columnName = "date")
    private Date date;
    @DatabaseField(columnName = "output_date")
    private Date outputVideoDate;
    @DatabaseField(columnName = "bg_color", defaultValue = "-16777216")
    private int backgroundColor = Color.BLACK;
    @DatabaseField(columnName = "thumbnail_path")
    private String thumbnailPath;
    @DatabaseField(columnName = "orientation")
    private ProjectSettings.Orientation orientation = ProjectSettings.Orientation.LANDSCAPE;
    @DatabaseField(columnName = "photo_duration")
    private int photoDuration = 3000;
    // Sum of the clip durations in ms, kept by recountVideoDurationAndFrames.
    @DatabaseField(columnName = "duration")
    private int duration;
    /**
     * Sum of frame rows over all clips, kept together with duration.
     */
    @DatabaseField(columnName = "video_frames_count")
    private int videoFramesCount;
    @DatabaseField(columnName = "auto_hashtag")
    private boolean autoAddHashtag;
    // Last exported file.
    @DatabaseField(columnName = "file")
    private String file;

    // Clips in play order, loaded on first use and kept until refresh(), so callers may reorder it.
    private transient List<VideoClip> clipList;

    public VideoProject() {
    }

    /**
     * Same row (id and DAO included), so update() on the copy writes the original's row.
     */
    public VideoProject(VideoProject p) {
        // The DAO is shared so update() and refresh() on the copy work without setDao; the clip
        // cache is not copied, so the copy loads its own list.
        setDao(p.getDao());
        id = p.id;
        title = p.title;
        author = p.author;
        place = p.place;
        date = p.date;
        outputVideoDate = p.outputVideoDate;
        backgroundColor = p.backgroundColor;
        thumbnailPath = p.thumbnailPath;
        orientation = p.orientation;
        photoDuration = p.photoDuration;
        duration = p.duration;
        videoFramesCount = p.videoFramesCount;
        autoAddHashtag = p.autoAddHashtag;
        file = p.file;
    }

    @Override
    public int refresh() throws SQLException {
        // Cleared first so the next getClipList() queries again instead of serving clips from
        // before the refresh.
        clipList = null;
        return super.refresh();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getOutputVideoDate() {
        return outputVideoDate;
    }

    public void setOutputVideoDate(Date outputVideoDate) {
        this.outputVideoDate = outputVideoDate;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isAutoAddHashtag() {
        return autoAddHashtag;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Changes the field only; nothing is written until update(), and a recount replaces it with
     * the clip sum.
     */
    public void decreaseDuration(int ms) {
        duration -= ms;
    }

    public int getPhotoDuration() {
        return photoDuration;
    }

    public void setPhotoDuration(int photoDuration) {
        this.photoDuration = photoDuration;
    }

    public int getVideoFramesCount() {
        return videoFramesCount;
    }

    public ProjectSettings.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(ProjectSettings.Orientation orientation) {
        this.orientation = orientation;
    }

    public boolean isInLandscape() {
        return orientation == ProjectSettings.Orientation.LANDSCAPE;
    }

    public boolean isInSquare() {
        return orientation == ProjectSettings.Orientation.SQUARE;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * The background colour as red, green, blue and alpha from 0 to 1.
     */
    public float[] getBackgroundColorArray() {
        int c = backgroundColor;
        // Alpha uses >>> so the top byte reads as 0 to 255 even when the colour int is negative;
        // 0x80FF0000 gives {1, 0, 0, 128/255 ≈ 0.5}.
        return new float[]{(c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f, (c >>> 24) / 255f};
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean hasThumbnailPath() {
        return thumbnailPath != null;
    }

    /**
     * Also checks the disk, so a path whose file is gone counts as absent here but not in
     * hasThumbnailPath.
     */
    public boolean existsThumbnailPath() {
        return hasThumbnailPath() && new File(thumbnailPath).exists();
    }

    /**
     * The thumbnail is the key frame of the first clip, or a picture taken from that clip while its
     * frames are not there yet; null without clips.
     */
    public void updateThumbnail() {
        VideoClip clip = getClipByIndex(0);
        VideoFrame frame = clip == null ? null : clip.getKeyFrame();
        // Only the field changes; update() must be called to store it.
        thumbnailPath = frame != null ? frame.getFile() : clip != null ? clip.generateThumbnail() : null;
    }

    public List<VideoClip> getClipList() {
        if (clipList == null) {
            try {
                // Ordered ascending by clip_order; changes made to clip rows elsewhere show here
                // only after refresh() or a recount.
                clipList = DatabaseHelper.getInstance().videoClipDao().queryBuilder()
                        .orderBy("clip_order", true).where().eq("project_id", id).query();
            } catch (SQLException e) {
                // Rethrown unchecked, so callers need no SQLException handling.
                throw new IllegalStateException(e);
            }
        }
        return clipList;
    }

    /**
     * @return the clip at this place in play order, or null past either end
     */
    public VideoClip getClipByIndex(int index) {
        List<VideoClip> clips = getClipList();
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public boolean hasClips() {
        return !getClipList().isEmpty();
    }

    public boolean hasPhotoClips() {
        for (VideoClip clip : getClipList()) {
            if (clip.isPhoto()) return true;
        }
        return false;
    }

    public boolean hasTransitions() {
        for (VideoClip clip : getClipList()) {
            if (clip.isTransition()) return true;
        }
        return false;
    }

    public List<AudioData> getSoundList() {
        try {
            // Queried on every call; sounds are not cached the way clips are.
            return DatabaseHelper.getInstance().audioDao().queryForEq("project_id", id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public long calculateFilesizeInMb() {
        long size = 0;
        for (VideoClip clip : getClipList()) {
            size += clip.calculateFilesizeInMb();
        }
        return size;
    }

    /**
     * Reloads the clips and stores their summed duration and frame count.
     */
    public void recountVideoDurationAndFrames() throws SQLException {
        // Cleared so the sums come from a fresh query and not from a cache that a delete or
        // reorder has changed.
        clipList = null;
        duration = 0;
        videoFramesCount = 0;
        for (VideoClip clip : getClipList()) {
            duration += clip.getDuration();
            videoFramesCount += clip.getVideoFrames().size();
        }
        // Writes the whole project row, including any other field changed since the last save.
        update();
    }

    /**
     * Deletes the clip's frame rows; their picture files only when no other clip of the project
     * plays the same file.
     */
    public void deleteClipFramesIfNotUsed(VideoClip clip) throws SQLException {
        boolean used = false;
        for (VideoClip other : getClipList()) {
            // Needs a different clip with an equal non-null path; a clip with no file never counts
            // as used.
            used |= other.getId() != clip.getId() && other.getFile() != null && other.getFile().equals(clip.getFile());
        }
        for (VideoFrame frame : clip.getVideoFrames()) {
            // Files go only when unused, but the rows are deleted either way.
            if (!used && frame.getFile() != null) new File(frame.getFile()).delete();
            frame.delete();
        }
    }

    /**
     * Deletes the clip and its frames, moves the clips after it one place up and recounts.
     */
    public void deleteClipByIdAndDecrementClipsPos(int clipId) throws SQLException {
        VideoClip deleted = null;
        for (VideoClip clip : getClipList()) {
            if (clip.getId() == clipId) deleted = clip;
        }
        // An id not found among the project's clips changes nothing.
        if (deleted == null) return;
        // Frames first, while the clip row still exists.
        deleteClipFramesIfNotUsed(deleted);
        deleted.delete();
        // Removed from the cache so the renumbering loop skips it.
        getClipList().remove(deleted);
        for (VideoClip clip : getClipList()) {
            // Closes the gap: orders 0, 1, 2, 3 with 1 deleted become 0, 1, 2.
            if (clip.getOrder() > deleted.getOrder()) {
                clip.setOrder(clip.getOrder() - 1);
                clip.update();
            }
        }
        // Reloads the clips and saves new totals, so the cache is a new list after this call.
        recountVideoDurationAndFrames();
    }

    /**
     * Saves the order of getClipList() (which the clip strip reorders in place) as the clips'
     * positions.
     */
    public void swapClips() throws SQLException {
        List<VideoClip> clips = getClipList();
        for (int i = 0; i < clips.size(); i++) {
            // Only clips whose place changed are written.
            if (clips.get(i).getOrder() != i) {
                clips.get(i).setOrder(i);
                clips.get(i).update();
            }
        }
    }

    /**
     * Saves the new order, then deletes transitions left at either end or next to another
     * transition.
     */
    public void swapClipsAndRemoveOddTransitions() throws SQLException {
        swapClips();
        // Runs backwards so a deletion shifts only places already checked. Example: T, A, T, T, B
        // loses the T at 3 (next to a T), keeps the T at 2 (between A and B), then loses the T at
        // 0, leaving A, T, B.
        for (int i = getClipList().size() - 1; i >= 0; i--) {
            // Fetched again on each pass, because a deletion ends in a recount that replaces the
            // cached list.
            List<VideoClip> clips = getClipList();
            // The size check covers a list shortened by earlier deletions; the end tests come
            // before the neighbour reads, so i - 1 and i + 1 stay in range.
            if (i < clips.size() && clips.get(i).isTransition() && (i == 0 || i == clips.size() - 1
                    || clips.get(i - 1).isTransition() || clips.get(i + 1).isTransition())) {
                deleteClipByIdAndDecrementClipsPos(clips.get(i).getId());
            }
        }
    }

    /**
     * Deletes the project with its clip, frame, text, sound and info rows and its folder; files
     * outside the folder (the user's own sources) stay.
     */
    @Override
    public int delete() throws SQLException {
        DatabaseHelper db = DatabaseHelper.getInstance();
        for (VideoClip clip : getClipList()) {
            // Frame rows go before the clip rows that they point at; picture files are removed
            // only with the project folder below.
            db.videoFrameDao().delete(clip.getVideoFrames());
        }
        db.videoClipDao().delete(getClipList());
        db.textDao().delete(db.textDao().queryForEq("project_id", new SelectArg(id)));
        db.audioDao().delete(getSoundList());
        VideoProjectInfo info = db.projectInfoDao().getInfo(this);
        if (info != null) info.delete();
        deleteFolder(new File(ProjectPaths.getProjectDirectory(id)));
        // The project row goes last, after everything that points at it.
        return super.delete();
    }

    private static void deleteFolder(File file) {
        // listFiles() is null for a plain file or a missing path, which ends the recursion;
        // children go first because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFolder(children[i]);
        }
        file.delete();
    }

    /**
     * A start time inside a transition moves to the transition's end; any time is kept within the
     * project.
     */
    public long adjustBubbleStartTime(long time) {
        long start = 0;
        for (VideoClip clip : getClipList()) {
            long end = start + clip.getDuration();
            // Clips of 3000, 1000 (transition) and 2000 ms: time 3500 falls in 3000 to 4000 and
            // moves to 4000.
            if (clip.isTransition() && time >= start && time < end) {
                time = end;
            }
            start = end;
        }
        // Clamped to 0 and to the stored duration, which can differ from the clip sum until the
        // next recount.
        return Math.max(0, Math.min(time, duration));
    }
}
