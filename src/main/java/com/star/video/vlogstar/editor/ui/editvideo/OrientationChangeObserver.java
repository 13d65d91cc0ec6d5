/*
 * Handles the result of a project reload. It holds the project as it was before the reload. On a
 * true result it reloads the timeline and tells the view whether that project's orientation
 * differs from the presenter's current one; if either project is null, no change is reported. A
 * false result does nothing, and errors are only logged.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoProject;

import unnamed.Logger;
import io.reactivex.observers.DisposableSingleObserver;

class OrientationChangeObserver extends DisposableSingleObserver<Boolean> {
    final EditVideoPresenter presenter;
    final VideoProject project;

    OrientationChangeObserver(EditVideoPresenter presenter, final VideoProject project) {
        this.presenter = presenter;
        this.project = project;
    }

    @Override
    public void onSuccess(Boolean result) {
        if (result) {
            presenter.reloadTimeline();
            final boolean orientationChanged = this.project != null && presenter.project != null
                    && this.project.getOrientation() != presenter.project.getOrientation();
            presenter.getView().onProjectReloaded(orientationChanged);
        }
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error);
    }
}
