/*
 * Loads the active project, wraps each of its clips in a SelectableClip and gives the list to the
 * fragment, preselecting the clip whose id was passed in. start must run after attachView, because
 * both of its steps use the view. confirmDelete collects the selected items and, if there are any,
 * runs the model's prepare step followed by deletion, writes the deleted ids to the project log,
 * and reports the result through DeleteResultSubscriber, which is registered with addDisposable.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.BasePresenter;
import unnamed.DeleteClipsModel;
import unnamed.Logger;
import unnamed.SelectableClip;

public class DeleteClipsPresenter extends BasePresenter<DeleteClipsFragment> {
    /**
     * Package-visible so that DeleteLogConsumer can name the project in its log entry.
     */
    VideoProject project;
    private DeleteClipsModel model;
    private List<SelectableClip> clipItems;
    private int selectedClipId;

    DeleteClipsPresenter(DeleteClipsModel model, int selectedClipId) {
        this.model = model;
        this.selectedClipId = selectedClipId;
    }

    private void populateClips() {
        if (project != null) {
            clipItems = new ArrayList<>();
            int selectedPosition = -1;

            for (VideoClip clip : project.getClipList()) {
                SelectableClip item = new SelectableClip(clip);
                if (clip.getId() == selectedClipId) {
                    item.setSelected(true);
                    // The index is the list size before the add; for example, a match on the third
                    // clip gives 2.
                    selectedPosition = clipItems.size();
                }

                clipItems.add(item);
            }

            getView().showClips(clipItems, selectedPosition);
        }
    }

    private void loadProject() {
        VideoProjectScope videoProjectScope = VideoProjectScope.getInstance();
        project = videoProjectScope.getActiveProject(getView().getContext());
        if (project == null) {
            Logger.error(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
        }
    }

    public void start() {
        loadProject();
        populateClips();
    }

    public void confirmDelete() {
        List<VideoClip> deleteClips = new ArrayList<>();

        for (SelectableClip item : clipItems) {
            if (item.isSelected()) {
                Logger.debug("=== Video clip To Delete: " + item.getClip().getOrder() + " " + item.getClip().getId());
                deleteClips.add(item.getClip());
            }
        }

        // With nothing selected, the tap does nothing and the screen stays open.
        if (deleteClips.size() > 0) {
            deleteClips(deleteClips);
        }
    }

    private void deleteClips(List<VideoClip> deletingClips) {
        // Show Loading popup
        getView().showProgress(R.string.projects_deleting);


        // Joins the ids with a trailing bar, for example 4|9| for ids 4 and 9, for the log entry.
        StringBuilder sb = new StringBuilder("");
        for (VideoClip clipDelete : deletingClips) {
            sb.append(clipDelete.getId()).append("|");
        }

        // prepare is subscribed on the main thread and deletion on an io thread, and results are
        // delivered on the main thread so the subscriber can update views; the log step runs only
        // on success, before the subscriber hides progress.
        Single<Boolean> result = model.prepare(project)
                .subscribeOn(AndroidSchedulers.mainThread())
                .andThen(model.deleteClips(project, deletingClips).subscribeOn(Schedulers.io()))
                .doOnSuccess(new DeleteLogConsumer(this, sb))
                .observeOn(AndroidSchedulers.mainThread());
        DeleteResultSubscriber subscriber = new DeleteResultSubscriber(this);
        result.subscribeWith(subscriber);
        addDisposable(subscriber);
    }
}
