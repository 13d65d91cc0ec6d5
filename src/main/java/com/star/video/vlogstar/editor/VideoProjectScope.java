/*
 * Holds the one shared project and sound that the editor screens work on. The bound project's id
 * is written to its own preferences file, so getActiveProject can read the row back from the
 * database after the in-memory reference is lost. bindProject tells registered callbacks at once,
 * on the calling thread. unbind clears both the id and the reference but tells no callback.
 */
package com.star.video.vlogstar.editor;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.Logger;

/**
 * The project the screens work on. Its id is kept in preferences, so after the process restarts
 * the project is read back from the database.
 */
public class VideoProjectScope {
    /**
     * getInstance() and instance() both return this object.
     */
    private static final VideoProjectScope INSTANCE = new VideoProjectScope();
    /**
     * 0 means no project is bound, so a stored id of 0 is never loaded.
     */
    private static final String KEY = "active_project_id";
    private VideoProject project;
    // The project's sound a sound screen (trim, volume) works on.
    private AudioData activeAudio;
    private final Registry registry = new Registry();

    /** Told when another project is bound. */
    public interface ProjectCallback {
        void onProjectBound(VideoProject project);
    }

    /** The screens that want to hear of a newly bound project. */
    public static class Registry {
        /**
         * A copy-on-write set, so a callback may unregister itself while bindProject is notifying
         * without breaking the loop; registering the same callback twice keeps one entry.
         */
        private final Set<ProjectCallback> callbacks = new CopyOnWriteArraySet<>();

        public void register(ProjectCallback callback) {
            callbacks.add(callback);
        }

        public void unregister(ProjectCallback callback) {
            callbacks.remove(callback);
        }
    }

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
        // The database is read only while no project is cached, so after a restart the first call
        // loads it and later calls reuse it.
        if (project == null && id != 0) {
            try {
                project = DatabaseHelper.getInstance(context).videoProjectDao().findById(id);
            } catch (SQLException e) {
                // On a database error the project stays null and the next call tries again.
                Logger.logException(e);
            }
        }
        return project;
    }

    public void bindProject(Context context, VideoProject videoProject) {
        project = videoProject;
        // videoProject must not be null, because its id is read here; the id is written before the
        // callbacks run.
        prefs(context).edit().putInt(KEY, videoProject.getId()).apply();
        for (ProjectCallback callback : registry.callbacks) {
            callback.onProjectBound(videoProject);
        }
    }

    public AudioData getActiveAudio() {
        return activeAudio;
    }

    public void setActiveAudio(AudioData audio) {
        activeAudio = audio;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void unbind(Context context) {
        // Registered callbacks are not told about the unbind.
        project = null;
        prefs(context).edit().remove(KEY).apply();
    }
}
