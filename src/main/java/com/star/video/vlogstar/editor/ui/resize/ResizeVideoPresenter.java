/*
 * Crop screen controller that adds letterbox colors to ResizePresenter's zoom and offset handling.
 * After either setup path it fills the color list and highlights the project's current background;
 * a tapped color is only previewed and kept in pendingColor. On done it snapshots the project into
 * ProjectHistory, stores zoom and offset on the clip, and saves a newly chosen color on the
 * project. For projects with photo clips it then exports photos in the background before the
 * screen closes.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.app.Application;
import android.content.Context;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;

import unnamed.ColorPalette;
import unnamed.ProjectExporter;
import unnamed.ProjectHistory;
import unnamed.ProjectSettings;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResizeVideoPresenter extends ResizePresenter {

    ResizeVideoFragment view;
    private ColorPalette colors;
    /**
     * 0 stands for no pick, and applyCropToClip ignores it.
     */
    private int pendingColor;

    public ResizeVideoPresenter(ResizeVideoFragment view) {
        this.pendingColor = 0;
        this.view = view;
        this.colors = new ColorPalette(view.getActivity());
    }

    private void saveProjectInBackground() {
        view.showProgress(true);
        // The export runs on the io scheduler, and its result arrives on the main thread, where
        // ProjectSaveCallback updates the view.
        Single<Boolean> saveTask = new ProjectExporter(project).exportPhotos(project.getPhotoDuration())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ProjectSaveCallback callback = new ProjectSaveCallback(this);
        saveTask.subscribe(callback);
        addDisposable(callback);
    }

    private void selectCurrentColor() {
        // The first palette entry equal to the project background tints the crop view and is
        // selected; a color missing from the palette changes nothing.
        int borderColor = project.getBackgroundColor();
        for (int i = 0; i < colors.getCount(); i++) {
            if (colors.getColor(i) == borderColor) {
                view.setCropBackground(borderColor);
                view.selectColor(i);
                break;
            }
        }
    }

    @Override
    protected void updateHint() {
        Application application = VlogStarApp.getInstance();
        String hint = project.isInLandscape() ? application.getString(R.string.crop_video_project_in_landscape_text) :
                project.isInSquare() ? application.getString(R.string.crop_video_project_in_square_text) :
                        application.getString(R.string.crop_video_project_in_portrait_text);
        view.showHint(hint);
    }

    @Override
    public void initFromContext(Context context, int mode, int clipIndex, int type, int clipId, String filePath) {
        super.initFromContext(context, mode, clipIndex, type, clipId, filePath);
        view.setColorAdapter(colors);
        selectCurrentColor();
    }

    @Override
    public void setProjectAndClip(VideoProject project, VideoClip clip) {
        super.setProjectAndClip(project, clip);
        view.setColorAdapter(colors);
        selectCurrentColor();
    }

    @Override
    public void applyCropToClip(float zoom, float offsetX, float offsetY, Context context,
                                ProjectSettings settings) {
        // Taken before the clip or project changes, so the snapshot holds the earlier state.
        ProjectHistory.getInstance().saveSnapshot(project);
        super.applyCropToClip(zoom, offsetX, offsetY, context, settings);
        // Re-picking the color the project already has writes nothing.
        if (pendingColor != 0 && pendingColor != project.getBackgroundColor()) {
            project.setBackgroundColor(pendingColor);
            try {
                project.update();
                project.refresh();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The screen then closes from ProjectSaveCallback instead of finishEditing.
            if (project.hasPhotoClips()) {
                saveProjectInBackground();
                return;
            }
        }
        view.finishEditing();
    }

    @Override
    public void onColorSelected(int color) {
        view.setCropBackground(color);
        pendingColor = color;
    }
}
