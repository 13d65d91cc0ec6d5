package com.star.video.vlogstar.editor.ui.resize;

import android.content.Context;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

import unnamed.BasePresenter;
import unnamed.Logger;
import unnamed.ProjectSettings;

/**
 * Base controller of the crop screen: loads the clip image for the view and stores the
 * selected zoom and offset in the clip.
 */
public abstract class ResizePresenter extends BasePresenter<ResizeView> {

    /**
     * mode 1 makes loadThumbnail keep the stored zoom; mode 2 caps the duration of a new clip.
     */
    protected int mode;
    protected int clipIndex;
    protected VideoProject project;
    protected VideoClip clip;
    protected String filePath;

    /**
     * Takes the active project and loads the clip from the database, or creates a new clip
     * from the first clip of the project when no clip id is given.
     */
    public void initFromContext(Context context, int mode, int clipIndex, int type,
            int clipId, String filePath) {
        this.mode = mode;
        this.clipIndex = clipIndex;
        this.filePath = filePath;
        project = VideoProjectScope.getInstance().getActiveProject(context);
        // Without a project nothing else runs: clip, hint and thumbnail are left untouched.
        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            return;
        }
        try {
            // clipId -1 means no stored clip, so a copy of the project's first clip is made
            // instead.
            if(clipId != -1) {
                clip = getDatabase(context).videoClipDao().queryForId(clipId);
            } else {
                clip = createProjectClip(project.getClipByIndex(0));
                clip.setProject(project);
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        updateHint();
        // Zoom is reset in every mode except 1.
        loadThumbnail(this.mode != 1);
    }

    /**
     * Starts the image load for crop of the given clip in mode 1
     */
    public void setProjectAndClip(VideoProject project, VideoClip clip) {
        // Mode 1 keeps the clip's stored zoom and offset rather than resetting them.
        mode = 1;
        clipIndex = 0;
        this.project = project;
        this.clip = clip;
        updateHint();

        loadThumbnail(false);
    }

    /**
     * It is called when the user presses save button to apply selected zoom and position for the image
     */
    public void applyCropToClip(float zoom, float offsetX, float offsetY, Context context,
                                ProjectSettings settings) {
        // A failed clip update is only logged.
        try {
            clip.setZoomFactor(zoom);
            clip.setOffset(offsetX, offsetY);
            clip.update();
        } catch (SQLException exception) {
            Logger.logException(exception);
        }
    }

    /**
     * Creates new clip that is associated with project of the screen
     * @param projectClip project associated clip
     * @return project associated clip
     */
    private VideoClip createProjectClip(VideoClip projectClip) {
        VideoClip newClip = new VideoClip(projectClip);
        newClip.setFile(filePath);
        newClip.setType(1);
        newClip.setRotateAngle(0);
        // in mode 2 the duration of the new clip is limited to 6500
        if (mode == 2) {
            if (project.getDuration() > 6500) {
                newClip.setDuration(6500);
            } else {
                newClip.setDuration(project.getDuration());
            }
        }
        return newClip;
    }

    /**
     * Loads the clip thumbnail into the crop view
     * @param resetZoom flag to reset zoom of the crop view
     */
    private void loadThumbnail(boolean resetZoom) {
        String file = clip.generateThumbnailFromVideoFile();
        // 2.0 only when keeping zoom in a non-square project whose orientation matches the clip;
        // otherwise 4.0. Minimum zoom is always 0.7.
        float maxZoom = !resetZoom && !project.isInSquare() && project.getOrientation() == clip.getOrientation()
                ? 2.0F : 4.0F;
        getView().showCropImage(file, project.getOrientation(), resetZoom, 0.7F,
                maxZoom, clip.getRotateAngle(), clip.isFlipped(), clip.getZoomFactor(),
                clip.getOffsetX(), clip.getOffsetY());
    }

    /**
     * Hooks for subclasses; both do nothing here.
     */
    public void onZoomChanged(float zoom) { }

    public void onResume() { }

    public abstract void onColorSelected(int color);

    protected abstract void updateHint();

    public DatabaseHelper getDatabase(Context context) {
        return DatabaseHelper.getInstance(context);
    }
}
