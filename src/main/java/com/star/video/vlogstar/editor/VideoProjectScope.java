package com.star.video.vlogstar.editor;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

import unnamed.Logger;

/**
 * The project the screens work on. Its id is kept in preferences, so after the process restarts
 * the project is read back from the database.
 */
public class VideoProjectScope {
    private static final VideoProjectScope INSTANCE = new VideoProjectScope();
    private static final String KEY = "active_project_id";
    private VideoProject project;

    public static VideoProjectScope getInstance() {
        return INSTANCE;
    }

    public static VideoProjectScope instance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("project_scope", Context.MODE_PRIVATE);
    }

    /** The bound project, or null when none is bound or its row is gone. */
    public VideoProject getActiveProject(Context context) {
        int id = prefs(context).getInt(KEY, 0);
        if (project == null && id != 0) {
            try {
                project = DatabaseHelper.getInstance(context).videoProjectDao().findById(id);
            } catch (SQLException e) {
                Logger.logException(e);
            }
        }
        return project;
    }

    public void bindProject(Context context, VideoProject videoProject) {
        project = videoProject;
        prefs(context).edit().putInt(KEY, videoProject.getId()).apply();
    }

    public void unbind(Context context) {
        project = null;
        prefs(context).edit().remove(KEY).apply();
    }
}
