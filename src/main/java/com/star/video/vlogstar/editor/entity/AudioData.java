/*
 * ORMLite entity for one row of audio_data: a sound linked to its project, with the part of the
 * file it plays, where it starts, its fades and its volume. Fields map one to one onto columns.
 * The copy constructor clones a row in memory so it can be edited and written back through the
 * same DAO.
 */
package com.star.video.vlogstar.editor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sound of the project: the part offsetStart..offsetEnd of the file plays from startTime.
 */
@DatabaseTable(tableName = "audio_data")
public class AudioData extends BaseDaoEnabled<AudioData, Integer> {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * foreignAutoRefresh makes ORMLite load the whole project whenever an AudioData is read,
     * instead of filling in only the project's id.
     */
    @DatabaseField(columnName = "project_id", foreign = true, foreignAutoRefresh = true)
    private VideoProject project;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "type")
    private int type;
    // A path, or an asset name when fromAssets is set.
    @DatabaseField(columnName = "file")
    private String file;
    @DatabaseField(columnName = "from_assets")
    private boolean fromAssets;
    @DatabaseField(columnName = "start_time")
    private long startTime;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "offset_start")
    private int offsetStart;
    @DatabaseField(columnName = "offset_end")
    private int offsetEnd;
    // 1 = on, 0 = off.
    @DatabaseField(columnName = "fade_in")
    private int fadeIn;
    @DatabaseField(columnName = "fade_out")
    private int fadeOut;
    /**
     * New objects start at 100, and the nine-argument constructor leaves that value unchanged.
     */
    @DatabaseField(columnName = "volume")
    private int volume = 100;

    public AudioData() {
    }

    /**
     * Leaves project, fromAssets and volume at null, false and 100, so project_id is stored empty
     * until setProject is called.
     */
    public AudioData(String title, int type, String file, long startTime, int duration,
                     int offsetStart, int offsetEnd, int fadeIn, int fadeOut) {
        this.title = title;
        this.type = type;
        this.file = file;
        this.startTime = startTime;
        this.duration = duration;
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    /**
     * Same row (id and DAO included) with the same settings.
     */
    public AudioData(AudioData a) {
        // Chaining copies the nine constructor fields; the lines below add the DAO, id, project,
        // fromAssets and volume, so every column matches.
        this(a.title, a.type, a.file, a.startTime, a.duration, a.offsetStart, a.offsetEnd, a.fadeIn, a.fadeOut);
        // Keeping the source's DAO and id means update() on the copy writes to the original row.
        // For example, changing the copy's volume and then calling update() changes that stored
        // sound.
        setDao(a.getDao());
        id = a.id;
        // The project object is shared with the source, not cloned.
        project = a.project;
        fromAssets = a.fromAssets;
        volume = a.volume;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VideoProject getProject() {
        return project;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public void setFromAssets(boolean fromAssets) {
        this.fromAssets = fromAssets;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOffsetStart() {
        return offsetStart;
    }

    public void setOffsetStart(int offsetStart) {
        this.offsetStart = offsetStart;
    }

    public int getOffsetEnd() {
        return offsetEnd;
    }

    public void setOffsetEnd(int offsetEnd) {
        this.offsetEnd = offsetEnd;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    public boolean isFadeIn() {
        // Any nonzero value counts as on, so a stored 2 reads as faded in, just like 1.
        return fadeIn != 0;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    public boolean isFadeOut() {
        return fadeOut != 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
