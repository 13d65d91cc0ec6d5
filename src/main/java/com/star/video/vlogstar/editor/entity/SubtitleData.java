/*
 * ORMLite entity for one subtitle row: its text, timing and styling, linked to a project. The copy
 * constructor and setDataFrom let an editor work on a detached copy and then move the content back
 * into a stored row.
 */
package com.star.video.vlogstar.editor.entity;

import android.graphics.Color;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text shown over the video from startTime for duration ms.
 */
@DatabaseTable(tableName = "subtitle_data")
public class SubtitleData extends BaseDaoEnabled<SubtitleData, Integer> {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Without foreignAutoRefresh, a loaded subtitle's project holds only its id until it is
     * refreshed.
     */
    @DatabaseField(columnName = "project_id", foreign = true)
    private VideoProject project;
    @DatabaseField(columnName = "text")
    private String text;
    @DatabaseField(columnName = "font")
    private int font;
    @DatabaseField(columnName = "start_time")
    private long startTime;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "fade")
    private boolean fade;
    // True while the text is blank.
    @DatabaseField(columnName = "empty")
    private boolean empty = true;
    /**
     * The column default and the field initializer both give white, so a new object and a row
     * stored without this value agree.
     */
    @DatabaseField(columnName = "color_int", defaultValue = "-1")
    private int color = Color.WHITE;
    @DatabaseField(columnName = "outline")
    private boolean outline;
    @DatabaseField(columnName = "filled")
    private boolean filled;
    @DatabaseField(columnName = "glow")
    private boolean glow;
    @DatabaseField(columnName = "shadow")
    private boolean shadow;
    @DatabaseField(columnName = "alignment")
    private short alignment;
    @DatabaseField(columnName = "style")
    private short style;
    @DatabaseField(columnName = "animation")
    private short animation;
    /**
     * The column default and the initializer both use 0.5, so the strength is the same however the
     * row was made.
     */
    @DatabaseField(columnName = "effect_strength", defaultValue = "0.5")
    private float effectStrength = 0.5f;
    @DatabaseField(columnName = "effect_color", defaultValue = "-16777216")
    private int effectColor = Color.BLACK;
    @DatabaseField(columnName = "effect_color_pos")
    private float effectColorPos;

    public SubtitleData() {
    }

    /**
     * Same row (id and DAO included) with the same content.
     */
    public SubtitleData(SubtitleData s) {
        // Taking the DAO and id first makes the copy stand for the same row, so update() on it
        // rewrites that subtitle.
        setDao(s.getDao());
        id = s.id;
        setDataFrom(s);
    }

    /**
     * Takes over everything but the row id.
     */
    public void setDataFrom(SubtitleData s) {
        // The DAO is not taken either, so calling update() on this object afterwards writes s's
        // content into this object's own row. For example, copying subtitle 7 into subtitle 3 and
        // then updating overwrites row 3.
        project = s.project;
        text = s.text;
        font = s.font;
        startTime = s.startTime;
        duration = s.duration;
        fade = s.fade;
        // empty travels with the text, so the flag still matches it.
        empty = s.empty;
        color = s.color;
        outline = s.outline;
        filled = s.filled;
        glow = s.glow;
        shadow = s.shadow;
        alignment = s.alignment;
        style = s.style;
        animation = s.animation;
        effectStrength = s.effectStrength;
        effectColor = s.effectColor;
        effectColorPos = s.effectColorPos;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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

    public boolean isFade() {
        return fade;
    }

    public void setFade(boolean fade) {
        this.fade = fade;
    }

    public boolean isOutlined() {
        return outline;
    }

    public void setOutlined(boolean outline) {
        this.outline = outline;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
